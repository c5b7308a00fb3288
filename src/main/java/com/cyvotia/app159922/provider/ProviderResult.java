package com.cyvotia.app159922.provider;

/**
 * Holds the result code; subclasses hold the data.
 */
public abstract class ProviderResult<T> implements IProviderResult<T> {
    private int result;

    public void setResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
