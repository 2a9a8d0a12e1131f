// Stand-in for the Firebase Realtime Database SDK (not served by Maven Central): receives the whole
// value of a location.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
