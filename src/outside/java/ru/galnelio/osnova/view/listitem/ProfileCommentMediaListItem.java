/*
 * A profile comment row that also shows the comment's media. It reuses the parent's binding, then
 * fills the media view and replaces the row click. Its view type 15 and createMediaViewHolder pair
 * it with a separate layout, whose holder extends the parent's holder, so all shared fields are
 * bound too.
 */
package ru.galnelio.osnova.view.listitem;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import ru.galnelio.osnova.util.helper.OsnovaUIHelper;
import ru.galnelio.osnova.view.activity.CommentsActivity;
import ru.galnelio.osnova.view.widget.medaview.OsnovaMediaView;
import ru.elbevik.app.torravo.R;

public class ProfileCommentMediaListItem extends ProfileCommentListItem {
	
	public ProfileCommentMediaListItem(CommentBaseListItem.Data data) {
		super(data);
	}
	
	
	@Override
	public int getViewType() {
		return 15;
	}
	
	public static RecyclerView.ViewHolder createMediaViewHolder(
			ViewGroup parent, int viewType,
			View.OnClickListener onClickListener,
			View.OnLongClickListener onLongClickListener) {
		
		return new ProfileCommentMediaListItem.ViewHolderMedia(
				LayoutInflater.from(parent.getContext())
						.inflate(R.layout.listitem_profile_comment_media, parent, false),
				null, null);
	}
	
	@Override
	public void bindViewHolder(
			RecyclerView.ViewHolder holder,
			int position) {
		
		// The parent fills all shared views first. The cast below holds only for holders made by
		// createMediaViewHolder.
		super.bindViewHolder(holder, position);
		
		ViewHolderMedia viewHolder = (ViewHolderMedia) holder;
		
		// buildMediaItems comes from the base item and converts the comment's media for the view.
		viewHolder.mv_media.setMedias(buildMediaItems(getData().getComment().getMedia()));
		
		// Overrides the parent's click handler. launchWithComment takes the numeric comment id
		// instead of its String form.
		viewHolder.root.setOnClickListener(view -> {
			if (getData().getComment().getEntry() != null) {
				CommentsActivity.launchWithComment(OsnovaUIHelper.getCurrentActivity(), getData().getComment().getEntry().getId(), getData().getComment().getId());
			} else {
				OsnovaUIHelper.showToastResource(R.string.error_entry_not_found);
			}
		});
	}
	
	@Override
	public void onViewAttached(View itemView, int position) {
	
	}
	
	@Override
	public void onViewDetached(View itemView, int position) {
	
	}
	
	public static class ViewHolderMedia extends ProfileCommentListItem.ViewHolder {
		@BindView(R.id.media)
		public OsnovaMediaView mv_media;
		
		public ViewHolderMedia(
				View itemView,
				View.OnClickListener onClickListener,
				View.OnLongClickListener onLongClickListener) {
			// The parent constructor calls ButterKnife.bind on this object, which also fills
			// mv_media.
			super(itemView, onClickListener, onLongClickListener);
		}
	}
}
