package com.cyvotia.app159922.persistence;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 
 * Restores an object from/to a stream
 *
 * @param <E>
 */
public interface IObjectPersister<E> {
	
	/**
	 * The implementation is in charge of streaming/encoding the data
	 * 
	 * The stream will be closed
	 * 
	 * @param entry
	 * @param os
	 * @throws Exception
	 */
	public void persist(E entry, OutputStream os) throws Exception;
	
	/**
	 * The implementation is in charge of streaming/decoding the data
	 * 
	 * The stream will be closed
	 * 
	 * @param is
	 * @return
	 * @throws Exception
	 */
	public E restore(InputStream is) throws Exception;
}
