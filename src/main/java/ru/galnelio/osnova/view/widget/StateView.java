/*
 * Wrapper layout that switches between its first child and an overlay showing a loading or error
 * state. onFinishInflate takes the first inflated child as the content and appends an empty
 * container after it; each show method then makes one of the two visible, clears the container and
 * inflates a fresh state layout into it. The alignTop attribute, read at construction, decides
 * whether error layouts sit at the top at their own height or fill the container centered. Every
 * show call returns without effect until inflation has produced both views, so calls before
 * onFinishInflate, or on an instance with no children, do nothing.
 */
package ru.galnelio.osnova.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.galnelio.osnova.R;

public class StateView extends RelativeLayout {

	/**
	 * Kept from the constructor to build the container and to obtain the inflater service.
	 */
	private Context context;
	/**
	 * First child from the layout XML; hidden as INVISIBLE, not GONE, so it keeps its layout space
	 * while a state is shown.
	 */
	View contentView;
	/**
	 * Added as the last child so it draws over the content; stays null until onFinishInflate finds
	 * at least one child.
	 */
	RelativeLayout stateContainer;
	// Позволяет управлять тем, где находится ошибка Центр или Вверх
	private boolean alignTop = false;

	public StateView(Context context) {
		super(context);
		this.context = context;
		// No attributes here, so alignTop stays false and errors are centered.
		readAttributes(null);
	}

	public StateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		readAttributes(attrs);
	}

	public StateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		readAttributes(attrs);
	}

	@Override
	protected void onFinishInflate() {
		// Only the child at index 0 becomes content; any further XML children are left alone by
		// the show methods.
		if (this.getChildCount() > 0) {
			contentView = this.getChildAt(0);

			// Добавляем на себя контейнер для показа состояния
			stateContainer = new RelativeLayout(context);
			addView(stateContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
		}
		super.onFinishInflate();
	}

	public void readAttributes(AttributeSet attrs) {
		if(attrs==null) return;

		// In the layout editor preview the attributes are not read and alignTop keeps false.
		if (!isInEditMode()) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.osnova_common_stateView);
			// Index 0 is the first entry of the osnova_common_stateView styleable; an unset value
			// reads as false.
			alignTop = a.getBoolean(0,false);
			a.recycle();
		}
	}

	public void showContent() {
		if(stateContainer==null) return;
		if(contentView==null) return;

		// GONE takes the overlay out of layout; the old state view stays inside it until the next
		// show call replaces it.
		stateContainer.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);

		refreshDrawableState();
	}

	public void showLoading() {
		if(stateContainer==null) return;
		if(contentView==null) return;

		// Показываем отрисованный контейнер для состояний
		stateContainer.setVisibility(View.VISIBLE);
		// Убираем контент
		contentView.setVisibility(View.INVISIBLE);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the root's XML layout params are dropped and replaced by
		// the ones built below.
		View loadingView = inflater.inflate(ru.elbevik.app.torravo.R.layout.widget_stateview_loading, null, false);

		// Clears the previous state view so the container holds just the new one.
		stateContainer.removeAllViews();

		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The loading view is centered regardless of alignTop.
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		stateContainer.addView(loadingView, layoutParams);
		refreshDrawableState();
	}

	/**
	 *
	 * @param layoutId - layout of the error view
	 * @param textId - id of the TextView inside the layout, or -1
	 * @param errorTextId - string resource shown in that TextView
	 */
	public void showErrorText(int layoutId, int textId, int errorTextId) {
		if(stateContainer==null) return;
		if(contentView==null) return;

		// Показываем контейнер
		stateContainer.setVisibility(View.VISIBLE);
		// Убираем контент
		contentView.setVisibility(View.INVISIBLE);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View errView = inflater.inflate(layoutId, null, false);

		// -1 means there is no text to fill; an id that is missing or not a TextView is ignored.
		if (textId != -1) {
			View view = errView.findViewById(textId);
			if (view != null && view instanceof TextView) {
				TextView tv = (TextView) errView.findViewById(textId);
				// errorTextId is a string resource id, resolved by setText(int).
				tv.setText(errorTextId);
			}
		}

		stateContainer.removeAllViews();

		// Example: alignTop false gives a MATCH_PARENT tall view centered in the container;
		// alignTop true gives a WRAP_CONTENT view pinned to the container top.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, alignTop?LayoutParams.WRAP_CONTENT:LayoutParams.MATCH_PARENT);
		layoutParams.addRule(alignTop?ALIGN_PARENT_TOP:CENTER_IN_PARENT);
		stateContainer.addView(errView, layoutParams);
		refreshDrawableState();
	}

	/**
	 *
	 * @param layoutId - layout of the error view
	 * @param clicableId - id of the clickable view inside the layout, or -1
	 * @param listener - click listener for that view
	 */
	public void showErrorAction(int layoutId, int clicableId, OnClickListener listener) {
		if(stateContainer==null) return;
		if(contentView==null) return;

		// Показываем контейнер
		stateContainer.setVisibility(View.VISIBLE);
		// Убираем контент
		contentView.setVisibility(View.INVISIBLE);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View errView = inflater.inflate(layoutId, null, false);

		// -1 skips listener setup; any other id is expected to exist in the inflated layout.
		if (clicableId != -1) {
			errView.findViewById(clicableId).setOnClickListener(listener);
		}

		stateContainer.removeAllViews();

		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, alignTop?LayoutParams.WRAP_CONTENT:LayoutParams.MATCH_PARENT);
		layoutParams.addRule(alignTop?ALIGN_PARENT_TOP:CENTER_IN_PARENT);
		stateContainer.addView(errView, layoutParams);
		refreshDrawableState();
	}

	/**
	 * Error screen with no clickable element, placed by the same alignTop rules as
	 * showErrorAction.
	 */
	public void setError(int layoutId) {
		showErrorAction(layoutId, -1, null);
	}

}
