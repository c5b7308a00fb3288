/*
 * Accepts only regular files whose names begin with session_, so directories are skipped.
 */
package com.cyvotia.app159922.session;

import java.io.File;
import java.io.FileFilter;

public class SessionFileFilter implements FileFilter {
    public boolean accept(final File pathname) {
        return (pathname.isFile() && pathname.getName().startsWith("session_"));
    }
}
