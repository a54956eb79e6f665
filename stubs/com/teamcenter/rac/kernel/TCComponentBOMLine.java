/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;

import java.util.List;

/** A BOM line: the top line of a window or an occurrence kept in its parent's view revision. */
public class TCComponentBOMLine extends TCComponent {

	private final TCComponentItem item;
	private final TCComponentItemRevision revision;
	private final TCComponentBOMViewRevision parentView;
	private final TCComponentBOMViewRevision view;

	/** A top line has the view revision of its window, an occurrence the view revision it is kept in. */
	TCComponentBOMLine(TCSession session, TCComponentItem item, TCComponentItemRevision revision,
			TCComponentBOMViewRevision parentView, TCComponentBOMViewRevision view) {
		super(session, "BOMLine", revision.toString());
		this.item = item;
		this.revision = revision;
		this.parentView = parentView;
		this.view = view;
	}

	/** The view revision below this line: the first of its revision, or null. */
	private TCComponentBOMViewRevision structure() {
		List<TCComponent> views = revision.related("structure_revisions");
		return views.isEmpty() ? null : (TCComponentBOMViewRevision) views.get(0);
	}

	private TCComponentBOMViewRevision shown() {
		return view != null ? view : structure();
	}

	public TCComponentBOMLine add(TCComponentItem child, TCComponentItemRevision childRevision, Object unused,
			boolean flag, String occurrenceType) throws TCException {
		TCComponentBOMViewRevision below = shown();
		if (below == null) {
			throw new TCException(this + " 没有BOM视图");
		}
		TCComponentBOMLine line = new TCComponentBOMLine(session, child, childRevision, below, null);
		below.lines.add(line);
		return line;
	}

	public AIFComponentContext[] getChildren() throws TCException {
		TCComponentBOMViewRevision below = shown();
		int size = below == null ? 0 : below.lines.size();
		AIFComponentContext[] contexts = new AIFComponentContext[size];
		for (int i = 0; i < size; i++) {
			contexts[i] = new AIFComponentContext(this, below.lines.get(i), "");
		}
		return contexts;
	}

	public void cut() throws TCException {
		if (parentView != null) {
			parentView.lines.remove(this);
		}
	}

	public TCComponentItem getItem() throws TCException {
		return item;
	}

	public TCComponentItemRevision getItemRevision() throws TCException {
		return revision;
	}

	/** "bl_view_type": the view type of the structure below this line, "" when it has none. */
	public String getProperty(String name) throws TCException {
		if ("bl_view_type".equals(name)) {
			TCComponentBOMViewRevision below = structure();
			return below == null ? "" : below.toString();
		}
		return super.getProperty(name);
	}

	/** Only the site's modifiable BOM line properties, with a value of their type. */
	public void setProperty(String name, String value) throws TCException {
		TCPropertyDescriptor descriptor = session.getTypeComponent("BOMLine").descriptor(name);
		if (descriptor == null || !descriptor.isModifiable()) {
			throw new TCException("BOM行属性 " + name + " 不存在或不可修改");
		}
		if (descriptor.getType() == 3 && value.trim().length() > 0) {
			try {
				Double.parseDouble(value);
			} catch (NumberFormatException e) {
				throw new TCException(name + " 的值不是数字: " + value);
			}
		}
		super.setProperty(name, value);
	}

	/** Adds the context's item as a substitute of this line ("bl_substitute_list"). */
	public void pasteOperation(AIFComponentContext context) throws TCException {
		Object substitute = context.getComponent();
		if (!(substitute instanceof TCComponentItem) || substitute == item) {
			throw new TCException(substitute + " 不能作为 " + this + " 的替代件");
		}
		if (!related("bl_substitute_list").contains(substitute)) {
			add("bl_substitute_list", (TCComponentItem) substitute);
		}
	}

	public void setPrecision(boolean precise) throws TCException {
	}
}
