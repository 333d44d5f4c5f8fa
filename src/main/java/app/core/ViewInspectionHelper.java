/*
 * Static helpers that register view properties with an inspector PropertyMapper and create
 * inspection and accessibility objects. Each map method passes a fixed property name and returns
 * the id the mapper assigns, which callers keep for reporting the value later.
 */
package app.core;

import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inspector.InspectionCompanion;
import android.view.inspector.PropertyMapper;

import java.util.Map;

public abstract class ViewInspectionHelper {

	public static int mapDrawableTintMode(PropertyMapper propertyMapper, int propertyId) {
		return propertyMapper.mapObject("drawableTintMode", propertyId);
	}

	/**
	 * Text size bounds are mapped as ints, while the tint and tint mode properties go through
	 * mapObject.
	 */
	public static int mapAutoSizeMaxTextSize(PropertyMapper propertyMapper, int propertyId) {
		return propertyMapper.mapInt("autoSizeMaxTextSize", propertyId);
	}

	public static int mapAutoSizeMinTextSize(PropertyMapper propertyMapper, int propertyId) {
		return propertyMapper.mapInt("autoSizeMinTextSize", propertyId);
	}

	public static int mapBackgroundTint(PropertyMapper propertyMapper, int propertyId) {
		return propertyMapper.mapObject("backgroundTint", propertyId);
	}

	public static int mapBackgroundTintMode(PropertyMapper propertyMapper, int propertyId) {
		return propertyMapper.mapObject("backgroundTintMode", propertyId);
	}

	public static int mapDrawableTint(PropertyMapper propertyMapper, int propertyId) {
		return propertyMapper.mapObject("drawableTint", propertyId);
	}


	/**
	 * The map is handed to TouchDelegateInfo as an unparameterised raw type.
	 */
	public static AccessibilityNodeInfo.TouchDelegateInfo createTouchDelegateInfo(Map targetMap) {
		return new AccessibilityNodeInfo.TouchDelegateInfo(targetMap);
	}

	public static InspectionCompanion.UninitializedPropertyMapException createUninitializedPropertyMapException() {
		return new InspectionCompanion.UninitializedPropertyMapException();
	}

}
