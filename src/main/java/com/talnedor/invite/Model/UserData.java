/*
 * Holds a user's name, mobile number and optional image bytes; GeneralDBHandler fills name and
 * number from tbl_user rows and reads them when inserting.
 */
package com.talnedor.invite.Model;

public class UserData {

	String _name;
	String _mobileno;
	byte[] _image;


	public UserData() {
	}
	public UserData(String mobileNo, String name)
	{
		this._name = name;
		this._mobileno = mobileNo;
	}
	
	public byte[] get_image() {
	    return _image;
	}
	
	public void set_image(byte[] _image) {
	    this._image = _image;
	}
	
	public String getName() {
		return _name;
	}

	public void setName(String name) {
		this._name = name;
	}

	public String getMobileNo() {
		return _mobileno;
	}

	public void setMobileNo(String mobileno) {
		this._mobileno = mobileno;
	}

	@Override
    public String toString() {
        // Only the name appears, so this text omits the number and image.
        return "UserInfo [name=" + _name + "]";
    }
	 
}
