/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.kernel.ics.ICSAdminClass;
import com.teamcenter.rac.kernel.ics.ICSAdminClassAttribute;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.kernel.ics.ICSView;

import java.util.ArrayList;
import java.util.List;

/** Classification: the site's classes ("class." entries) and the stored records. */
public class TCClassificationService {

	private final TCSession session;
	/** Every saved classification record of this session. */
	public final List<ICSView> records = new ArrayList<ICSView>();

	TCClassificationService(TCSession session) {
		this.session = session;
	}

	/** The attributes of a class of the site ("id:name" entries); TCException when unknown. */
	public ICSAdminClassAttribute[] attributes(String classId) throws TCException {
		String[] definitions = session.getSiteValues("class." + classId);
		if (definitions.length == 0) {
			throw new TCException("分类 " + classId + " 不存在");
		}
		ICSAdminClassAttribute[] attributes = new ICSAdminClassAttribute[definitions.length];
		for (int i = 0; i < definitions.length; i++) {
			String[] parts = definitions[i].split(":");
			attributes[i] = new ICSAdminClassAttribute(Integer.parseInt(parts[0]), parts[1]);
		}
		return attributes;
	}

	public ICSAdminClass newICSAdminClass() throws TCException {
		return new ICSAdminClass(this);
	}

	public ICSApplicationObject newICSApplicationObject(String application) throws TCException {
		return new ICSApplicationObject(this);
	}
}
