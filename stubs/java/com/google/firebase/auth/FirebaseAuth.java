// Stand-in for Firebase Authentication (not served by Maven Central; a sign-in service): e-mail and
// password accounts kept in this process. Sign-up creates an account once per e-mail, with a uid
// derived from the e-mail (so the same e-mail always gets the same uid); sign-in checks the
// password. Both make the account the current user and return a gms Task whose listeners run on
// the main thread; signOut clears the current user.
package com.google.firebase.auth;

import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    private static FirebaseAuth sInstance;
    private final Map<String, String> mPasswords = new HashMap<>();
    private FirebaseUser mCurrentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (sInstance == null)
            sInstance = new FirebaseAuth();
        return sInstance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return mCurrentUser;
    }

    public synchronized void signOut() {
        mCurrentUser = null;
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String key = checkedEmail(email, password);
        if (!mPasswords.containsKey(key))
            return Tasks.forException(new Exception("There is no user record corresponding to this identifier."));
        if (!mPasswords.get(key).equals(password))
            return Tasks.forException(new Exception("The password is invalid or the user does not have a password."));
        return signedIn(key);
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        String key = checkedEmail(email, password);
        if (mPasswords.containsKey(key))
            return Tasks.forException(new Exception("The email address is already in use by another account."));
        if (password.length() < 6)
            return Tasks.forException(new Exception("The given password is invalid. [ Password should be at least 6 characters ]"));
        mPasswords.put(key, password);
        return signedIn(key);
    }

    private static String checkedEmail(String email, String password) {
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password))
            throw new IllegalArgumentException("Given String is empty or null");
        return email.trim().toLowerCase(Locale.US);
    }

    private Task<AuthResult> signedIn(String email) {
        String uid = UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").substring(0, 28);
        final FirebaseUser user = mCurrentUser = new FirebaseUser(uid);
        return Tasks.<AuthResult>forResult(() -> user);
    }
}
