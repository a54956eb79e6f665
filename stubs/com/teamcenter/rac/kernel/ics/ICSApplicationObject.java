/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCException;

import java.util.ArrayList;
import java.util.List;

/** Reads, edits and creates the classification records of one object. */
public class ICSApplicationObject {

	private final TCClassificationService service;
	private List<ICSView> hits = new ArrayList<ICSView>();
	private ICSView view;
	private boolean created;

	public ICSApplicationObject(TCClassificationService service) {
		this.service = service;
	}

	/** The number of records of the object with that uid. */
	public int searchById(String icoId, String uid) throws TCException {
		hits = new ArrayList<ICSView>();
		for (ICSView record : service.records) {
			if (record.uid.equals(uid)) {
				hits.add(record);
			}
		}
		return hits.size();
	}

	/** Loads the n-th hit (1-based). */
	public void read(int n) throws TCException {
		if (n < 1 || n > hits.size()) {
			throw new TCException("没有第" + n + "个分类记录");
		}
		view = hits.get(n - 1);
		created = false;
	}

	public String getClassId() throws TCException {
		return view.classId;
	}

	public void create(String icoId, String uid) throws TCException {
		view = new ICSView(icoId, uid);
		created = true;
	}

	public void setView(String classId) throws TCException {
		view.attributes = service.attributes(classId);
		view.classId = classId;
	}

	public void setView(String viewName, String classId) throws TCException {
		if (!classId.equals(view.classId)) {
			throw new TCException("分类记录不在分类 " + classId + " 中");
		}
		view.attributes = service.attributes(classId);
	}

	public void edit() throws TCException {
	}

	public ICSView getView() throws TCException {
		return view;
	}

	public void setProperties(ICSProperty[] properties) throws TCException {
		for (ICSProperty property : properties) {
			if (property.id != null) {
				view.values.put(property.id, property.value);
			}
		}
	}

	/** Stores a new record; a second record of the same object in the same class is refused (71067). */
	public void save() throws TCException {
		if (created) {
			for (ICSView record : service.records) {
				if (record.uid.equals(view.uid) && record.classId.equals(view.classId)) {
					throw new TCException("存在相同的对象在同一类中", 71067);
				}
			}
			service.records.add(view);
			created = false;
		}
	}
}
