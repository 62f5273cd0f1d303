/*
 * Holds one account's profile, login and social-login data as a Serializable value, so it can
 * travel in a Bundle. It is filled by setters, by the credentials constructor, or from a JSON
 * reply through updateUser. The JSON constructor calls updateUser, and updateUser can be called
 * again to merge a later reply. When a key is absent, some fields keep their old value and others
 * are overwritten. The stored token is a hash, not the raw value.
 */
package com.ldf.elle.dao;

import com.ldf.elle.manager.UserManager;
import com.ldf.elle.utils.Utils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User implements Serializable {
    private static final long serialVersionUID = 1529542256345004223L;
    private int gender;
    private long birthDate;
    private String id, userName, displayUserName, email, firstName, lastName, postalCode, adresse, complement, country, ville, telMobile, telFixe, passwordAuth, token;
    private String userNameAuth;
    private boolean newsletterMode, newsletterPartenaires;
    private String fbId, googleId, fbAccessToken, googleAccessToken;

    public User() {
    }

    /**
     * Copies every field one for one; String fields share references, which is harmless because
     * Strings are immutable.
     */
    public User(User user) {
        this.id = user.id;
        this.email = user.email;
        this.userName = user.userName;
        this.userNameAuth = user.userNameAuth;
        this.displayUserName = user.displayUserName;
        this.firstName = user.firstName;
        this.lastName = user.lastName;
        this.gender = user.gender;
        this.postalCode = user.postalCode;
        this.birthDate = user.birthDate;
        this.country = user.country;
        this.adresse = user.adresse;
        this.complement = user.complement;
        this.ville = user.ville;
        this.telMobile = user.telMobile;
        this.telFixe = user.telFixe;
        this.newsletterPartenaires = user.newsletterPartenaires;
        this.newsletterMode = user.newsletterMode;
        this.passwordAuth = user.passwordAuth;
        this.fbAccessToken = user.fbAccessToken;
        this.googleAccessToken = user.googleAccessToken;
        this.fbId = user.fbId;
        this.googleId = user.googleId;
        this.token = user.token;
    }

    /**
     * Only the login pair is set; every other field keeps its Java default (null, 0 or false)
     * until updateUser or a setter fills it.
     */
    public User(String userNameAuth, String passwordAuth) {
        this.userNameAuth = userNameAuth;
        this.passwordAuth = passwordAuth;
    }

    public User(JSONObject response) throws JSONException {
        updateUser(response);
    }

    public String getAdresse() {
        return adresse;
    }

    public long getBirthDate() {
        return birthDate;
    }

    public String getComplement() {
        return complement;
    }

    public String getCountry() {
        return country;
    }

    public String getDisplayName() {
        return this.displayUserName != null ? this.displayUserName : this.userName;
    }

    public String getEmail() {
        return email;
    }

    public String getFbAccessToken() {
        return fbAccessToken;
    }

    public String getFbId() {
        return fbId;
    }

    public String getFirstName() {
        return firstName;
    }

    public int getGender() {
        return gender;
    }

    public String getGoogleAccessToken() {
        return googleAccessToken;
    }

    public String getGoogleId() {
        return googleId;
    }

    public String getId() {
        return id;
    }

    public String getLastName() {
        return lastName;
    }

    public Locale getLocale() {
        // Builds a locale with an empty language and the country as region, e.g. "BE" gives a
        // region-only BE locale. Only a null country falls back to Locale.FRANCE, as on a User
        // built from credentials alone.
        return this.country != null ? new Locale("", this.country) : Locale.FRANCE;
    }

    public String getPasswordAuth() {
        return passwordAuth;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getTelFixe() {
        return telFixe;
    }

    public String getTelMobile() {
        return telMobile;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNameAuth() {
        return userNameAuth;
    }

    public String getVille() {
        return ville;
    }

    public boolean isNewsletterMode() {
        return newsletterMode;
    }

    public boolean isNewsletterPartenaires() {
        return newsletterPartenaires;
    }

    public void setAdresse(String adresse) {
        this.adresse = adresse;
    }

    public void setBirthDate(long birthDate) {
        this.birthDate = birthDate;
    }

    public void setComplement(String complement) {
        this.complement = complement;
    }

    public void setCountryCode(String country) {
        this.country = country;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFbAccessToken(String fbAccessToken) {
        this.fbAccessToken = fbAccessToken;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGoogleAccessToken(String googleAccessToken) {
        this.googleAccessToken = googleAccessToken;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setNewsletterMode(boolean newsletterMode) {
        this.newsletterMode = newsletterMode;
    }

    public void setNewsletterPartenaires(boolean newsletterPartenaires) {
        this.newsletterPartenaires = newsletterPartenaires;
    }

    public void setPasswordAuth(String passwordAuth) {
        this.passwordAuth = passwordAuth;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setTelFixe(String telFixe) {
        this.telFixe = telFixe;
    }

    public void setTelMobile(String telMobile) {
        this.telMobile = telMobile;
    }

    public void setUserName(String userName) {
        // Setting the user name also sets the login name, so both stay equal until setUserNameAuth
        // changes the latter.
        this.userName = userName;
        this.userNameAuth = userName;
    }

    public void setUserNameAuth(String userNameAuth) {
        this.userNameAuth = userNameAuth;
    }

    public void setVille(String ville) {
        this.ville = ville;
    }

    /**
     * Merges a reply shaped {user: {id, username, ..., crm: {...}}} and returns this for chaining.
     * "id" and "crm" are read with throwing getters, so a missing one raises JSONException
     * part-way, with the fields set before it already changed.
     */
    public User updateUser(JSONObject response) throws JSONException {
        JSONObject userJson = response.getJSONObject("user");

        this.id = userJson.getString("id");
        // These opt calls fall back to the current value, so a key missing from a later reply
        // keeps what was stored before.
        this.userName = userJson.optString("username", this.userName);
        this.displayUserName = userJson.optString("display_username", this.displayUserName);
        // A null user name leaves userNameAuth as the constructor or setter left it.
        if (this.userName != null) {
            this.userNameAuth = this.userName;
        }
        this.email = userJson.optString("email", this.email);
        this.firstName = userJson.getJSONObject("crm").optString("firstName", this.firstName);
        this.lastName = userJson.getJSONObject("crm").optString("lastName", this.lastName);
        this.gender = userJson.getJSONObject("crm").optInt("gender", this.gender);
        // From here the address and phone fields have no fallback to the current value, so each
        // call overwrites them with whatever the reply holds.
        this.postalCode = userJson.getJSONObject("crm").optString("zipcode");
        this.adresse = userJson.getJSONObject("crm").optString("address1");
        this.complement = userJson.getJSONObject("crm").optString("address2");
        // Only country has a default, FR when the key is absent.
        this.country = userJson.getJSONObject("crm").optString("country", "FR");
        this.ville = userJson.getJSONObject("crm").optString("city");
        this.telMobile = userJson.getJSONObject("crm").optString("handPhoneNumber");
        this.telFixe = userJson.getJSONObject("crm").optString("phoneNumber");
        String date = userJson.getJSONObject("crm").optString("birthdate");
        if (date != null) {
            // The pattern needs an RFC 822 offset, e.g. "1990-05-12T00:00:00+0200" parses to the
            // instant 1990-05-11T22:00:00Z, kept as epoch milliseconds. A fresh formatter per call
            // means none is shared between threads.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            try {
                this.birthDate = sdf.parse(date).getTime();
            } catch (ParseException e) {
                // Text that does not match the pattern resets birthDate to 0, which
                // DatePickerFragment treats as no date.
                this.birthDate = 0;
            }
        }
        // The token is only touched when the reply carries one; otherwise the stored token stays.
        if (userJson.optString("token", null) != null) {
            try {
                // The SHA-1 helper is applied to UserManager.SSO_KEY and to the raw token
                // separately; the two results are joined with a hyphen and hashed again. Any
                // exception in this chain sets the token to null.
                this.token = Utils.sha1(Utils.sha1(UserManager.SSO_KEY) + "-" + Utils.sha1(userJson.getString("token")));
            } catch (Exception e) {
                this.token = null;
            }
        }


        // Ids 6 and 17 in the crm newsletters list set newsletterPartenaires and newsletterMode.
        // These flags are only ever set to true here, so an id missing from a later reply leaves
        // the current value unchanged. An entry without an integer id throws JSONException.
        JSONArray newsletterPartenaireList = userJson.getJSONObject("crm").optJSONArray("newsletters");
        if (newsletterPartenaireList != null) {
            for (int i = 0; i < newsletterPartenaireList.length(); i++) {
                if (newsletterPartenaireList.getJSONObject(i).getInt("id") == 6) {
                    this.newsletterPartenaires = true;
                } else if (newsletterPartenaireList.getJSONObject(i).getInt("id") == 17) this.newsletterMode = true;
            }
        }
        return this;

    }


}
