package com.welvaren.sdk.base.database;

import java.io.File;
import java.io.FileFilter;

/**
 * Picks the id files that DeviceInfo.writeFileId leaves: "<encrypted id>.u".
 */
class GaidFileFilter implements FileFilter {
	GaidFileFilter() {
	}

	@Override
	public boolean accept(File file) {
		return file.isFile() && file.getName().endsWith(".u");
	}
}
