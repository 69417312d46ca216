// Stand-in for Firebase Auth (not served here): signs in only an account listed under "accounts"
// (email to password) in the stubs' data file, the one that FirebaseDatabase loads.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.FileReader;
import java.io.Reader;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private final String file;
    private FirebaseUser currentUser;

    private FirebaseAuth(String file) {
        this.file = file;
    }

    /** One session a data file: naming another file starts a new one, with no user. */
    public static synchronized FirebaseAuth getInstance() {
        String file = System.getProperty("stubs.data", "stubs/data.json");
        if (instance == null || !instance.file.equals(file)) {
            instance = new FirebaseAuth(file);
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        try (Reader reader = new FileReader(file)) {
            JsonObject accounts = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("accounts");
            if (accounts == null || !new JsonPrimitive(password).equals(accounts.get(email))) {
                throw new Exception("No account with this email and password: " + email);
            }
            currentUser = new FirebaseUser();
            return Tasks.<AuthResult>forResult(new AuthResult() {
            });
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
