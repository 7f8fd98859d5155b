package com.welvaren.sdk.base.database;

import java.io.File;
import java.io.FileFilter;

/**
 * Picks the id files that DeviceInfo.writeFileId leaves: "<encrypted id>.u".
 */
class GaidFileFilter implements FileFilter {
	final DeviceInfo deviceInfo;

	GaidFileFilter(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	@Override
	public boolean accept(File file) {
		return file.isFile() && file.getName().endsWith(".u");
	}
}
