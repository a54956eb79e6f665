/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.kernel;

import java.text.SimpleDateFormat;

/**
 * The site's server functions: cust_create_obj, cust_create_obj_rev, cust_write_props,
 * CASIC_set_bypass and CASIC_close_bypass.
 */
public class TCUserService {

	private final TCSession session;

	TCUserService(TCSession session) {
		this.session = session;
	}

	public Object call(String name, Object[] args) throws TCException {
		if ("cust_create_obj".equals(name)) {
			return session.createItem((String) args[0], (String) args[1], (String) args[2], (String) args[3]) == null ? 1 : 0;
		} else if ("cust_create_obj_rev".equals(name)) {
			return session.createRevision((String) args[0], (String) args[1]) == null ? 1 : 0;
		} else if ("cust_write_props".equals(name)) {
			return writeProperties((TCComponent) args[0], (String[]) args[1], (String[]) args[2]);
		} else if ("CASIC_set_bypass".equals(name) || "CASIC_close_bypass".equals(name)) {
			// The two bypass calls do nothing and report 0 here, whereas TCUserService.call in
			// Teamcenter runs the named function on the server.
			return 0;
		}
		throw new TCException("未知的服务端方法 " + name);
	}

	/** Writes each modifiable property by its type; 2 when a value was refused, else 0. */
	private Integer writeProperties(TCComponent component, String[] names, String[] values) throws TCException {
		int result = 0;
		for (int i = 0; i < names.length; i++) {
			TCProperty property = component.getTCProperty(names[i]);
			if (property == null || !property.getPropertyDescriptor().isModifiable()
					|| property.getPropertyDescriptor().isArray()) {
				continue;
			}
			String value = values[i];
			try {
				switch (property.getPropertyDescriptor().getType()) {
				case 1:
					if (value.length() > 0) {
						property.setCharValueData(value.charAt(0));
					}
					break;
				case 2:
					property.setDateValueData(new SimpleDateFormat().parse(value));
					break;
				case 3:
				case 4:
					property.setDoubleValueData(Double.parseDouble(value));
					break;
				case 5:
				case 7:
					property.setIntValueData(Integer.parseInt(value));
					break;
				case 6:
					property.setLogicalValueData(Boolean.parseBoolean(value));
					break;
				case 8:
				case 15:
					property.setStringValueData(value);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				result = 2;
			}
		}
		return result;
	}
}
