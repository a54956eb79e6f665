/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel;

import java.text.SimpleDateFormat;
import java.util.Date;

/** A property of one component; each set*ValueData writes the value back to the component. */
public class TCProperty {

	private final TCComponent component;
	private final TCPropertyDescriptor descriptor;

	TCProperty(TCComponent component, TCPropertyDescriptor descriptor) {
		this.component = component;
		this.descriptor = descriptor;
	}

	public TCPropertyDescriptor getPropertyDescriptor() throws TCException {
		return descriptor;
	}

	public TCPropertyDescriptor getDescriptor() throws TCException {
		return descriptor;
	}

	public String getPropertyName() throws TCException {
		return descriptor.getName();
	}

	public String getName() throws TCException {
		return descriptor.getName();
	}

	/** The ids (item_id, item_revision_id) are set only when the object is made. */
	private void set(Object value) throws TCException {
		if (!descriptor.getName().endsWith("_id")) {
			component.properties.put(descriptor.getName(), value);
		}
	}

	public void setStringValueData(String value) throws TCException {
		set(value);
	}

	public void setIntValueData(int value) throws TCException {
		set(String.valueOf(value));
	}

	public void setCharValueData(char value) throws TCException {
		set(String.valueOf(value));
	}

	public void setFloatValueData(float value) throws TCException {
		set(String.valueOf(value));
	}

	public void setDoubleValueData(double value) throws TCException {
		set(String.valueOf(value));
	}

	public void setLogicalValueData(boolean value) throws TCException {
		set(String.valueOf(value));
	}

	public void setDateValueData(Date value) throws TCException {
		set(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(value));
	}

	public void setPropertyData(Object value) throws TCException {
		set(value);
	}
}
