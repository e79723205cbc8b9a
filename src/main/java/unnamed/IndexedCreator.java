/*
 * Rebuilds parcelled objects of the kind its index names; 16, RemoteMessenger reading back its
 * binder, is the only kind this app parcels.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class IndexedCreator implements Parcelable.Creator {
    public final int index;

    public IndexedCreator(int index) {
        this.index = index;
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        return new RemoteMessenger(in.readStrongBinder());
    }

    @Override
    public final Object[] newArray(int size) {
        return new RemoteMessenger[size];
    }
}
