/*
 * Adds a long-press action on the avatar that opens another activity; other long presses go to the
 * base class.
 */
package ru.galnelio.osnova.view.fragment;

import android.view.View;

import ru.galnelio.osnova.util.helper.OsnovaUIHelper;
import ru.galnelio.osnova.view.AlaskaActivity;
import ru.elbevik.app.torravo.R;

public class ProfileFragment extends BaseProfileFragment {

	@Override protected void bindUser() {
		super.bindUser();
		iv_avatar.setOnLongClickListener(this);
	}

	@Override public boolean onLongClick(View v) {
		boolean consumed = false;
		switch (v.getId()) {
			case R.id.avatar:
				AlaskaActivity.launch(OsnovaUIHelper.getCurrentActivity());
				consumed = true;
				break;
		}
		// Only presses the avatar case did not consume reach the parent handler.
		if (!consumed) {
			consumed = super.onLongClick(v);
		}
		return consumed;
	}
}
