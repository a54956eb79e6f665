/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.aif.kernel;

public interface InterfaceAIFComponent {
}
