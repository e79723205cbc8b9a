/*
 * Wraps a binder in a Messenger so it can cross process boundaries as a Parcelable. Equality and
 * hashing both use the underlying binder, so two wrappers around one binder are equal. Only the
 * binder is written to the parcel, and CREATOR rebuilds the object from it.
 */
package unnamed;

import android.os.IBinder;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;

public final class RemoteMessenger implements Parcelable {
    public static final Parcelable.Creator<RemoteMessenger> CREATOR = new IndexedCreator(16);
    public final Messenger messenger;

    public RemoteMessenger(IBinder target) {
        this.messenger = new Messenger(target);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == null) {
            return false;
        } else {
            try {
                // Any argument that is not a RemoteMessenger fails this cast and returns false
                // through the catch.
                RemoteMessenger remoteMessenger = (RemoteMessenger) other;
                return this.messenger.getBinder().equals(remoteMessenger.messenger.getBinder());
            } catch (ClassCastException cce) {
                return false;
            }
        }
    }

    @Override
    public final int hashCode() {
        return this.messenger.getBinder().hashCode();
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        out.writeStrongBinder(this.messenger.getBinder());
    }
}
