/*
 * Static helpers plus an abstract onComplete callback. They cover attaching suppressed exceptions,
 * checking function arity, persisting document URI grants, asking for runtime permissions with a
 * rationale dialog, finding and invoking fields and methods by reflection, and combining context
 * elements. pendingCallback is shared state: persistUriGrant calls it once with the outcome of a
 * pick and then clears it. Reflective lookups walk up the class hierarchy and make each member
 * accessible before returning it, so findField and findMethod feed invokeMethod,
 * invokeMethodWithFiles and createArrayWrapper.
 */
package app.core;

import core.AppUtils;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import ccc71.rm.R;

import com.google.android.gms.common.Feature;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public abstract class ConsentCallbackBase {

	public abstract void onComplete(Object resultCode, boolean granted);

	public static final TaskFactory factory = new TaskFactory(17);

	/**
	 * Adding an exception to itself returns at once, since Throwable.addSuppressed rejects
	 * self-suppression. When the recorded version is below 19, the reflected method is used if
	 * present; otherwise the exception is silently dropped. A null version takes the direct call.
	 */
	public static void addSuppressed(Throwable receiver, Throwable exception) {
		KtChecks.checkParameterNotNull(receiver, "<this>");
		KtChecks.checkParameterNotNull(exception, "exception");
		if (receiver == exception) {
			return;
		}
		Integer num = PlatformVersion.version;
		if (num != null && num.intValue() < 19) {
			Method method = ThrowableReflection.addSuppressedMethod;
			if (method != null) {
				try {
					method.invoke(receiver, exception);
				} catch (Throwable t) {
					// Whatever the reflective call throws is rethrown unchecked through
					// sneakyThrow.
					throw sneakyThrow(t);
				}
				return;
			}
			return;
		}
		receiver.addSuppressed(exception);
	}

	/**
	 * A null value always passes. For a BaseSignals, ArityFunction is tested first, so its own
	 * getArity wins over the marker interfaces. Example: expected 2 with a OneArgFunction gives
	 * arity 1 and throws a ClassCastException naming the Function type for 2.
	 */
	public static void checkFunctionArity(int expected, Object value) {
		if (value != null) {
			int fArity = -1;
			// A value that is not a BaseSignals, or whose arity does not match, falls through to
			// the exception.
			if (value instanceof BaseSignals) {
				if (value instanceof ArityFunction) {
					fArity = ((ArityFunction) value).getArity();
				} else if (value instanceof ZeroArgFunction) {
					fArity = 0;
				} else if (value instanceof OneArgFunction) {
					fArity = 1;
				} else if (value instanceof FoldOperation) {
					fArity = 2;
				} else if (value instanceof ThreeArgFunction) {
					fArity = 3;
				} else if (value instanceof FourArgFunction) {
					fArity = 4;
				} else if (value instanceof SixArgFunction) {
					fArity = 6;
				}

				if (fArity == expected) {
					return;
				}
			}

			String functionName = StringHelpers.concatNumber(expected, "kotlin.jvm.functions.Function");
			String message = StringHelpers.concatStrings(value.getClass().getName(), " cannot be cast to ", functionName);
			ClassCastException cce = new ClassCastException(message);
			KtChecks.sanitizeStackTrace(cce, ConsentCallbackBase.class.getName());
			throw cce;
		}
	}

	/**
	 * A pending callback to be invoked when the system returns
	 * a URI as a document selection/creation result.
	 */
	public static UriGrantCallback pendingCallback = null;
	// The dialog currently shown for a pick (favourites browse); cleared once it is dismissed.
	public static Object activeInstance;

	/**
	 * Persists the URI grant for persistent access
	 */
	public static void persistUriGrant(AppCompatActivity activity, int result, Intent data) {
		// Without a data URI nothing is persisted and, unless the pick was cancelled (which may
		// come with no intent at all), pendingCallback is left in place for a later result.
		Uri uri = data != null ? data.getData() : null;
		if (uri == null && result != Activity.RESULT_CANCELED) return;
		if (result != Activity.RESULT_CANCELED) {
			// takePersistableUriPermission accepts only the read and write bits, so the other
			// intent flags are masked off. grantUriPermission still gets the full flags.
			int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			activity.grantUriPermission(activity.getPackageName(), uri, data.getFlags());
			ContentResolver resolver = activity.getContentResolver();
			resolver.takePersistableUriPermission(uri, takeFlags);
			if (pendingCallback != null) {
				// The callback receives the URI in a one-element array and is cleared, so it fires
				// once per pick.
				pendingCallback.onResult(new Object[]{uri}, true);
				pendingCallback = null;
			}
		} else {
			Log.w("app.ui","Cannot persist grant access on uri " + (uri != null ? uri.getPath() : null) + " result " + result + " build " + Build.VERSION.SDK_INT);
			if (pendingCallback != null) {
				// On cancel the callback receives null and false, and is cleared as well.
				pendingCallback.onResult(null, false);
				pendingCallback = null;
			}
		}
	}

	/**
	 * Example: (15, 0, 10) returns 10 and (-3, 0, 10) returns 0. min greater than max throws even
	 * when the value would otherwise fit.
	 */
	public static long coerceInLong(long value, long min, long max) {
		if (min > max) {
			throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + ".");
		} else if (value < min) {
			return min;
		} else {
			return value > max ? max : value;
		}
	}

	public static boolean contains(Object[] array, Feature feature) {
		// A null array is treated as empty, so the result is false. Elements are compared with
		// ObjectUtils.equal.
		int length = array != null ? array.length : 0;
		for (int i = 0; i < length; i++) {
			if (ObjectUtils.equal(array[i], feature)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true only when every permission is already granted, and an empty array counts as
	 * granted. Otherwise a request is started, directly or after the rationale dialog, and false
	 * is returned. The caller then gets the outcome through the permission result callback.
	 */
	public static boolean requestPermissionsIfNeeded(final Activity activity, final String[] permissions, final int rationaleRes, final int requestCode) {
		if (activity == null) return false;
		// check permission first
		int result = 1;
		for (String permission : permissions) {
			boolean permissionResult =
					activity.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
			// The bitwise AND stays 1 only while every check succeeds, so a single denial makes it
			// 0.
			result &= permissionResult ? 1 : 0;
		}
		if (result == 0) {
			if (rationaleRes == 0) {
				activity.requestPermissions(permissions, requestCode);
			} else {
				String rationale = activity.getString(R.string.required_permission);
				boolean popup = false;

				for (String permission : permissions) {
					if (activity.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
						if (activity.shouldShowRequestPermissionRationale(permission)) {
							popup = true;
							// Each denied permission that needs a rationale adds a new line with
							// its label, or with the raw permission name if no label is found.
							StringBuilder builder = StringHelpers.builderOf(rationale, "\n . ");
							String permName = permission;
							try {
								PermissionInfo info = activity.getPackageManager().getPermissionInfo(permission, 0);
								if (info != null) {
									String packageName = info.packageName;
									int labelRes = info.labelRes;
									PackageManager pm = activity.getPackageManager();
									Resources res = pm.getResourcesForApplication(packageName);
									Configuration config = res.getConfiguration();
									// The label is read from the declaring package's resources,
									// switched to the app language and the device country, so it
									// matches the app's own text.
									config.locale = new Locale(AppUtils.getLanguage(activity), activity.getResources().getConfiguration().locale.getCountry());
									res.updateConfiguration(config, null);
									if (labelRes != 0)
										permName = res.getString(labelRes);
								}
							} catch (Exception e) {
								// the label is optional, the permission name is shown instead
							}
							builder.append(permName);
							rationale = builder.toString();
						}
					}
				}

				// The dialog only appears when at least one permission asked for a rationale;
				// otherwise the request goes out directly.
				if (popup) {
					rationale = StringHelpers.builderOf(rationale, "\n\n").append(activity.getString(rationaleRes)).toString();

					new YesNoDialog(activity,
							rationale,
							new PermissionRequestAction(permissions, requestCode, activity, 1), false);
				} else {
					activity.requestPermissions(permissions, requestCode);
				}
			}
			return false;
		}
		return true;
	}

	public static LazyValue lazy(ZeroArgFunction receiver) {
		KtChecks.checkParameterNotNull(receiver, "initializer");
		return new LazyValue(receiver);
	}

	public static NumberRange until(int receiver, int rangeTo) {
		// The upper bound is exclusive: until(3, 7) gives 3..6 in steps of 1. Integer.MIN_VALUE
		// returns EMPTY, because subtracting 1 would overflow.
		return rangeTo <= Integer.MIN_VALUE ? NumberRange.EMPTY : new NumberRange(receiver, rangeTo - 1, 1);
	}

	public static Object invokeMethod(Object o, String methodName, Class resultType, Class paramType, Object param) {
		Class<?>[] paramTypes= { paramType };
		// A missing method throws ReflectionException from findMethod, outside the try. Only the
		// invocation and the cast below are wrapped.
		Method method = findMethod(o.getClass(), methodName, paramTypes);

		try {
			Object result = method.invoke(o, param);
			return resultType.cast(result);
		} catch (Exception e) {
			throw new ReflectionException("Failed to invoke method " + methodName + " on an object of type " + o.getClass(), e);
		}
	}

	public static Object invokeMethodWithFiles(Object o, String methodName, Class listType,
											   List files, File dir, Class paramType, List suppressedExceptions) {
		Class<?>[] paramTypes= { listType, File.class, paramType };
		Method method = findMethod(o.getClass(), methodName, paramTypes);

		try {
			// The three parameter types are listType, File and paramType, and suppressedExceptions
			// fills the third.
			Object result = method.invoke(o, files, dir, suppressedExceptions);
			// A result that is not an Object[] fails the cast and is wrapped in ReflectionException.
			return Object[].class.cast(result);
		} catch (Exception e) {
			throw new ReflectionException("Failed to invoke method " + methodName + " on an object of type " + o.getClass(), e);
		}
	}

	/**
	 * Walks from the runtime class up the hierarchy. The first declared match wins, so a subclass
	 * field shadows a superclass one. Throws ReflectionException when no class declares it.
	 */
	public static Field findField(Object o, String memberName) {
		Class<?> clazz = o.getClass();
		Field field = null;
		while (clazz != null) {
			try {
				field = clazz.getDeclaredField(memberName);
				break;
			}
			catch (NoSuchFieldException e) {
				clazz = clazz.getSuperclass();
			}
		}

		if (field == null) {
			throw new ReflectionException(MessageFormatter.join("Failed to find a field named ", memberName, " on an object of instance ", o.getClass().getName()));
		}

		// Making the field accessible lets callers read or write private fields directly.
		if (!field.isAccessible()) field.setAccessible(true);
		return field;
	}

	public static Method findMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes)
	{
		Class<?> current = clazz;
		while (current != null)
		{
			try
			{
				// getDeclaredMethod needs the exact parameter types, so a method declared with a
				// supertype of a given argument type is not matched. Private methods of
				// superclasses are found.
				Method method = current.getDeclaredMethod(
						methodName, parameterTypes);
				if (!method.isAccessible()) method.setAccessible(true);
				return method;
			}
			catch (NoSuchMethodException e) {}

			current = current.getSuperclass();
		}

		String error = String.format(
				"Could not find a method named %s with parameters %s in type %s",
				methodName, Arrays.asList(parameterTypes), clazz);
		throw new ReflectionException(error);
	}

	public static ArrayFieldAppender createArrayWrapper(Object o, String memberName, Class<?> elementType) {
		Field field = findField(o, memberName);
		// The zero-length array exists only to get the array class for elementType: String gives
		// String[].
		Object array = Array.newInstance(elementType, 0);
		Class<?> arrayClass = array.getClass();
		return new ArrayFieldAppender(o, field, arrayClass, 11);
	}

	/**
	 * Checks whether all permission results are granted and reports it to the callback.
	 * @param grantResults The array of permission results.
	 * @param callback optional callback receiving the permission result.
	 */
	public static void reportPermissionResults(int[] grantResults, BrowseCallback callback) {
		boolean permission = true;
		// An empty results array leaves permission true.
		for(int i = 0; i < grantResults.length; i++) {
			permission = permission && (grantResults[i] == PackageManager.PERMISSION_GRANTED);
		}
		if (callback != null)
			callback.onComplete(null, permission);
	}

	public static ContextElementChain plus(ContextElement receiver, ContextElementChain context) {
		KtChecks.checkParameterNotNull(context, "context");
		// With an empty context the receiver is returned as is; otherwise the context is folded
		// with the receiver as the starting value.
		return context != EmptyContext.INSTANCE ?
				(ContextElementChain) context.fold(receiver, ContextCombiner.PLUS) : receiver;
	}

	public static ContextElementChain minusKey(ContextElement receiver, ContextKey key) {
		KtChecks.checkParameterNotNull(key, "key");
		// Removing the element's own key leaves the empty context; any other key leaves the
		// element unchanged.
		return KtChecks.areEqual(receiver.getKey(), key) ? EmptyContext.INSTANCE : receiver;
	}

	public static ContextElement getElement(ContextElement receiver, ContextKey key) {
		KtChecks.checkParameterNotNull(key, "key");
		// Returns the element itself only when the keys match, and null otherwise.
		return !KtChecks.areEqual(receiver.getKey(), key) ? null : receiver;
	}

	public static final CompletionState closedEmpty = new CompletionState("CLOSED_EMPTY", 4);

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
