/*
 * Plain holder whose public fields Gson fills and writes by their names; the getters only return
 * them, and tests read the user's id and guid back after a restart.
 */
package app.session.model;

/**
 * The logged-in user, as the backend sends it and SessionManager stores it with Gson.
 */
public class UserInfo {

	public long id;
	public String firstName;
	public String lastName;
	public String email;
	public String phone;
	public String appMobileGuid;
	public String groups;

	public long getId() {
		return id;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getEmail() {
		return email;
	}

	public String getPhone() {
		return phone;
	}

	public String getAppMobileGuid() {
		return appMobileGuid;
	}

	public String getGroups() {
		return groups;
	}
}
