/*
 * Rebuilds parcelled objects, the kind chosen by its index: 16 is RemoteMessenger, which reads
 * back its binder.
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
        switch (index) {
            case 16:
                return new RemoteMessenger(in.readStrongBinder());
            default:
                throw new IllegalArgumentException("Unknown creator " + index);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (index) {
            case 16:
                return new RemoteMessenger[size];
            default:
                throw new IllegalArgumentException("Unknown creator " + index);
        }
    }
}
