// Stand-in for JMessage (cn.jpush.im), a vendor's IM cloud service: an IM user and the profile fields
// the app sets.
package cn.jpush.im.android.api.model;

public class UserInfo {

    public enum Gender {male, female}

    /**
     * Only three fields exist here; JMessage's UserInfo.Field also has others, such as signature
     * and birthday.
     */
    public enum Field {nickname, region, gender}

    private final String userName;
    private String nickname;
    private Gender gender;
    private String region;
    private String notename;
    private String noteText;

    public UserInfo(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setNotename(String notename) {
        this.notename = notename;
    }

    public void setNoteText(String noteText) {
        this.noteText = noteText;
    }
}
