/* Stand-in for the Teamcenter host (not the real client API): plain in-memory version, see README. */
package com.teamcenter.rac.services;

public interface ISessionService {

	Object getSession(String name) throws Exception;
}
