/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A dataset; its files are kept under their named references. */
public class TCComponentDataset extends TCComponent {

	TCComponentDataset(TCSession session, String type, String name) {
		super(session, type, name);
	}

	/** Stores each local file (name and bytes) under its named reference. */
	public void setFiles(String[] paths, String[] fileTypes, String[] access, String[] refs) throws TCException {
		for (int i = 0; i < paths.length; i++) {
			File file = new File(paths[i]);
			if (!file.isFile() || refs[i] == null) {
				throw new TCException("无法导入文件 " + paths[i]);
			}
			try {
				add(refs[i], new TCComponentTcFile(session, this, file.getName(), Files.readAllBytes(file.toPath())));
			} catch (IOException e) {
				throw new TCException(e.toString());
			}
		}
	}

	public TCComponentTcFile[] getTcFiles() throws TCException {
		List<TCComponentTcFile> files = new ArrayList<TCComponentTcFile>();
		for (List<TCComponent> list : relations.values()) {
			for (TCComponent c : list) {
				files.add((TCComponentTcFile) c);
			}
		}
		return files.toArray(new TCComponentTcFile[files.size()]);
	}

	public TCComponent[] getNamedRefComponents(String ref) throws TCException {
		return getRelatedComponents(ref);
	}

	public void removeNamedReference(String ref) throws TCException {
		relations.remove(ref);
	}
}
