// Stand-in for the Firebase Realtime Database (not served here): a path in FirebaseDatabase's tree.
package com.google.firebase.database;

public class DatabaseReference {

    private final FirebaseDatabase database;
    final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(database, this.path + "/" + path);
    }

    /** Gets the current value, then the value after each change of this node. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener);
        database.deliver(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.deliver(this, listener);
    }

    /** How the scoring side changes the data: writes the node (null removes it). */
    public void setValue(Object value) {
        database.write(path, value);
    }
}
