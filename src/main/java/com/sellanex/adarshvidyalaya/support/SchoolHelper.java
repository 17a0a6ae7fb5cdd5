package com.sellanex.adarshvidyalaya.support;

/**
 * The paths of the school's server, every one built from one setting: the server's base address,
 * taken from the system property school.server, by default the server on this machine.
 */
public class SchoolHelper {

    public static final String backend_path = System.getProperty("school.server", "http://localhost:8085/");
    public static final String teacher_api_path = backend_path + "api/Teacher/";
    public static final String parent_api_path = backend_path + "api/Parent/";
    public static final String principal_api_path = backend_path + "api/Principal/";
}
