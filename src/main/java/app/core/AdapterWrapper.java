package app.core;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Holds a settings page's own adapter and passes everything to it; changes the inner adapter
 * announces reach the list because the observers are registered on it.
 */
public final class AdapterWrapper extends RecyclerView.Adapter implements PreferenceGroup.PreferencePositionCallback {
	/**
	 * Must be set before the list uses the wrapper: every call is passed straight to it, so a null
	 * inner adapter throws.
	 */
	public RecyclerView.Adapter adapter;

	@NonNull
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return adapter.onCreateViewHolder(parent, viewType);
	}

	@Override
	public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		adapter.onBindViewHolder(holder, position);
	}

	/**
	 * The payload form is passed on too, so partial rebinds still reach the inner adapter.
	 */
	@Override
	public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
		adapter.onBindViewHolder(holder, position, payloads);
	}

	@Override
	public final int getItemCount() {
		return adapter.getItemCount();
	}

	@Override
	public final int getItemViewType(int position) {
		return adapter.getItemViewType(position);
	}

	@Override
	public final long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public final void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
		adapter.onViewRecycled(holder);
	}

	@Override
	public final boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
		return adapter.onFailedToRecycleView(holder);
	}

	@Override
	public final void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
		adapter.onViewAttachedToWindow(holder);
	}

	@Override
	public final void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
		adapter.onViewDetachedFromWindow(holder);
	}

	@Override
	public final void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
		adapter.onAttachedToRecyclerView(recyclerView);
	}

	@Override
	public final void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
		adapter.onDetachedFromRecyclerView(recyclerView);
	}

	/**
	 * Observers go to the inner adapter, not this one, so its notify calls reach the list directly
	 * and the wrapper's own observer list stays empty. Replacing the adapter after the list
	 * registered leaves those observers on the old adapter.
	 */
	@Override
	public final void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
		adapter.registerAdapterDataObserver(observer);
	}

	@Override
	public final void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
		adapter.unregisterAdapterDataObserver(observer);
	}

	@Override
	public final int getPreferenceAdapterPosition(@NonNull String key) {
		// Positions by key or preference are found only when the inner adapter can tell them;
		// otherwise NO_POSITION tells the caller the item was not found.
		if (adapter instanceof PreferenceGroup.PreferencePositionCallback)
			return ((PreferenceGroup.PreferencePositionCallback) adapter).getPreferenceAdapterPosition(key);
		return RecyclerView.NO_POSITION;
	}

	@Override
	public final int getPreferenceAdapterPosition(@NonNull Preference preference) {
		if (adapter instanceof PreferenceGroup.PreferencePositionCallback)
			return ((PreferenceGroup.PreferencePositionCallback) adapter).getPreferenceAdapterPosition(preference);
		return RecyclerView.NO_POSITION;
	}
}
