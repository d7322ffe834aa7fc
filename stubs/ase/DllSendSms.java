/*
 * Stand-in for the Mainland SMS vendor's DLL wrapper (ase.DllSendSms), which cannot run here.
 * It refuses a login with an empty account or password and records, instead of sending, each
 * text with its recipients, so a run can read them back from SENT.
 */
package ase;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DllSendSms {

    /** "recipients: text", one entry a text sent. */
    public static final List<String> SENT = new CopyOnWriteArrayList<>();

    private int loginResult = -1;

    public boolean Connect(String account, String password, String loginId) {
        boolean ok = account != null && account.length() > 0 && password != null && password.length() > 0;
        loginResult = ok ? 0 : 1;
        return ok;
    }

    public boolean SendText(String sender, String recipients, String text) {
        if (loginResult != 0) {
            return false;
        }
        SENT.add(recipients + ": " + text);
        return true;
    }

    public void Close() {
        loginResult = -1;
    }

    public int getLoginResult() {
        return loginResult;
    }
}
