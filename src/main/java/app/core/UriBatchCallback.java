package app.core;

import android.net.Uri;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzbd;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.nonagon.signalgeneration.zzau;
import com.google.android.gms.internal.ads.zzbct;
import com.google.android.gms.internal.ads.zzbdc;
import com.google.android.gms.internal.ads.zzbud;
import com.google.android.gms.internal.ads.zzgcx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Callback for a URI batch. The mode picks which checks and bookkeeping on the generator apply.
 * Both modes report failures the same way.
 */
public final class UriBatchCallback implements zzgcx {
	public final int mode;
	public final zzbud callback;
	public final boolean forced;
	public final zzau generator;

	public UriBatchCallback(zzau signalGenerator, zzbud target, boolean paramBoolean, int i)
	{
		mode = i;
		callback = target;
		forced = paramBoolean;
		generator = signalGenerator;
	}

	@Override
	public final void zza(Throwable error)
	{
		zzbud listener;
		try
		{
			listener = this.callback;
			String str = error.getMessage();
			switch (mode)
			{
				case 0:
					// Both branches send the same "Internal error" text with the throwable's
					// message.
					listener.zze("Internal error: " + str);
					break;
				default:
					listener.zze("Internal error: " + str);
					break;
			}
		}
		catch (RemoteException e)
		{
			int ignored = zze.zza;
			zzo.zzh("", e);
		}
	}

	@Override
	public final void zzb(Object result)
	{
		zzau source = generator;
		boolean isForced = forced;
		zzbud listener = callback;

		switch (mode)
		{
			case 0:
			{
				ArrayList uris;
				try
				{
					uris = (ArrayList) result;
					// The listener gets the URIs before any of them are processed in the loop
					// below.
					listener.zzf(uris);
					// Each URI is processed only when the generator check passes or forced is set.
					if ((zzau.zzO(source)) || (isForced))
					{
						Iterator iterator = uris.iterator();
						while (iterator.hasNext())
						{
							Uri uri = (Uri) iterator.next();
							if (source.zzQ(uri))
							{
								Uri trackedUri = zzau.zzo(source, uri, zzau.zzy(source), "1");
								zzau.zzt(source).zzd(trackedUri.toString(), null, null, null);
							}
							else
							{
								zzbct flag = zzbdc.zzhD;
								// URIs that fail the check are passed on unchanged, and only while
								// this flag is on.
								if (((Boolean) zzbd.zzc().zzb(flag)).booleanValue())
								{
									zzau.zzt(source).zzd(uri.toString(), null, null, null);
								}
							}
						}
					}
				}
				catch (RemoteException e)
				{
					int ignored = zze.zza;
					zzo.zzh("", e);
				}
				return;
			}

			default:
			{
				List uriList;
				try
				{
					uriList = (List) result;
					// Unlike mode 0, this mode hands the list to the generator before notifying
					// the listener.
					zzau.zzJ(source, uriList);
					listener.zzf(uriList);
					if ((zzau.zzN(source)) || (isForced))
					{
						Iterator iterator = uriList.iterator();
						while (iterator.hasNext())
						{
							Uri uri = (Uri) iterator.next();
							if (source.zzP(uri))
							{
								Uri trackedUri = zzau.zzo(source, uri, zzau.zzy(source), "1");
								zzau.zzt(source).zzd(trackedUri.toString(), null, null, null);
							}
							else
							{
								zzbct flag = zzbdc.zzhD;
								if (((Boolean) zzbd.zzc().zzb(flag)).booleanValue())
								{
									zzau.zzt(source).zzd(uri.toString(), null, null, null);
								}
							}
						}
					}
				}
				catch (RemoteException e)
				{
					int ignored = zze.zza;
					zzo.zzh("", e);
				}
				return;
			}
		}
	}
}
