// Stand-in for GMS's GetServiceRequest parcel writer (library code, not this app's).
package app.core;

import android.os.Parcel;

import com.google.android.gms.common.internal.GetServiceRequest;

public final class ServiceRequestParceler {
	private ServiceRequestParceler() {
	}

	public static void writeToParcel(GetServiceRequest request, Parcel parcel, int flags) {
		request.writeToParcel(parcel, flags);
	}
}
