// Stand-in for the sheet-music library's song-file handle: a uri plus a path, with the bytes read
// from the path (or, failing that, through the content resolver) and the file name as title.
package com.midisheetmusic;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class t {
	private final Uri uri;
	private final String path;

	public t(Uri uri, String path) {
		this.uri = uri;
		this.path = path;
	}

	/** The whole file's bytes, or null when it cannot be read. */
	public byte[] a(Context context) {
		InputStream in = null;
		try {
			if (path != null && new File(path).isFile()) {
				in = new FileInputStream(path);
			} else if (uri != null && context != null) {
				in = context.getContentResolver().openInputStream(uri);
			}
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing more to do
				}
			}
		}
	}

	public Uri b() {
		return uri;
	}

	/** The title: the file name without its extension. */
	@Override
	public String toString() {
		String name = null;
		if (path != null) {
			name = new File(path).getName();
		} else if (uri != null) {
			name = uri.getLastPathSegment();
		}
		if (name == null) {
			return "";
		}
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}
}
