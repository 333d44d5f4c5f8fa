package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import lib3c.services.data.lib3c_graphic_history;

/**
 * Parcel creator of lib3c_graphic_history (kind 2): the points are read back as the int pairs
 * writeToParcel wrote, up to the end of the parcel.
 */
public final class HistoryCreator implements Parcelable.Creator<lib3c_graphic_history> {
	public final int kind;

	public HistoryCreator(int kind) {
		this.kind = kind;
	}

	@Override
	public final lib3c_graphic_history createFromParcel(Parcel source) {
		lib3c_graphic_history history = new lib3c_graphic_history();
		history.points = new ArrayList();
		// Each point takes two ints, 8 bytes, and a trailing partial point is dropped. Example: 20
		// bytes left reads two points.
		while (source.dataAvail() >= 8) {
			int x = source.readInt();
			int y = source.readInt();
			history.points.add(new int[] { x, y });
		}
		return history;
	}

	@Override
	public final lib3c_graphic_history[] newArray(int size) {
		return new lib3c_graphic_history[size];
	}
}
