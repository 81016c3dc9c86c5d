/*
 * Fills a RecyclerView row for a comment shown in a profile. The row shows the linked title of the
 * comment's entry with an inline date image, the author name, the time, the HTML text, a rating
 * colored by its sign and a circular avatar. It also wires row clicks to open the entry's
 * comments, and long presses to copy the text. bindViewHolder reads every value from
 * getData().getComment(). createDateDrawable renders a small layout into a bitmap that becomes an
 * image span in the title. createViewHolder inflates the layout whose ids ViewHolder binds through
 * ButterKnife.
 */
package ru.galnelio.osnova.view.listitem;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import ru.galnelio.osnova.AppConfiguration;
import ru.galnelio.osnova.util.helper.DateHelper;
import ru.galnelio.osnova.util.helper.OsnovaUIHelper;
import ru.galnelio.osnova.util.helper.ShareHelper;
import ru.galnelio.osnova.util.picasso.CircleTransformation;
import ru.galnelio.osnova.view.activity.AppLinksActivity;
import ru.galnelio.osnova.view.activity.CommentsActivity;
import ru.galnelio.osnova.view.widget.CenteredImageSpan;
import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.elbevik.app.torravo.R;

public class ProfileCommentListItem extends CommentBaseListItem {
	
	/**
	 * Marker text appended to the title and then covered by the date image span. Its length sets
	 * the end of the span.
	 */
	private final String datePlaceholder = "{date}";
	
	/**
	 * Two spaces between the title link and the date image.
	 */
	private final String separator = "  ";
	
	/**
	 * Empty string used as the share and copy title, and to turn the comment id into a String by
	 * concatenation.
	 */
	private final String emptyText = "";
	
	public ProfileCommentListItem(Data data) {
		super(data);
	}
	
	@Override
	public int getViewType() {
		// View type 14 tells this row apart from others. The media subclass returns 15.
		return 14;
	}
	
	public static RecyclerView.ViewHolder createViewHolder(
			ViewGroup parent, int viewType,
			View.OnClickListener onClickListener,
			View.OnLongClickListener onLongClickListener) {
		
		// The holder is built without root listeners. bindViewHolder sets the click and long-click
		// handlers for each row.
		return new ProfileCommentListItem.ViewHolder(
				LayoutInflater.from(parent.getContext())
						.inflate(R.layout.listitem_profile_comment, parent, false),
				null, null);
	}
	
	@Override
	public void bindViewHolder(
			RecyclerView.ViewHolder holder,
			int position) {
		
		ViewHolder viewHolder = ((ViewHolder) holder);
		
		// The title block appears only when the entry and its title exist. The else branch hides
		// it again, so a recycled row keeps no old title.
		if (getData().getComment().getEntry() != null && getData().getComment().getEntry().getTitle() != null) {
			
			// The title is HTML-encoded before going into the anchor, so characters such as < or &
			// show literally. The link is the site URL plus "/" plus the entry id, for example
			// siteUrl/42 for entry 42.
			SpannableStringBuilder ssb = new SpannableStringBuilder(Html.fromHtml("<a href=\"" + new AppConfiguration().getSiteUrl() + "/" + getData().getComment().getEntry().getId() + "\">" + TextUtils.htmlEncode(getData().getComment().getEntry().getTitle()) + "</a>"));
			
			ssb.append(separator);
			ssb.append(datePlaceholder);
			
			BitmapDrawable bd = createDateDrawable(DateHelper.getInstance().formatDate(getData().getComment().getDate(), OsnovaUIHelper.getAppContext().getString(R.string.entry_date_format)));
			
			// The drawable needs bounds set to its intrinsic size, or the span has no area to draw
			// in.
			bd.setBounds(0, 0, bd.getIntrinsicWidth(), bd.getIntrinsicHeight());
			ImageSpan span = new CenteredImageSpan(bd);
			
			// lastIndexOf finds the appended marker even if the title itself contains "{date}",
			// since the marker is always appended last. For the title "Hi" the text is "Hi
			// {date}", so the span covers indexes 4 to 10.
			ssb.setSpan(span, ssb.toString().lastIndexOf(datePlaceholder), ssb.toString().lastIndexOf(datePlaceholder) + datePlaceholder.length(), 0);
			
			viewHolder.tv_title.setText(ssb);
			
			// Returning true marks the click as handled. A non-null URL opens through
			// AppLinksActivity.
			viewHolder.tv_title.setLinkClickedListener((textView, url) -> {
				if (url != null) {
					AppLinksActivity.open(OsnovaUIHelper.getCurrentActivity(), url);
				}
				return true;
			});
			
			OsnovaTextView.Utils.setupLinks(viewHolder.tv_title);
			
			viewHolder.fl_paper_container.setVisibility(View.VISIBLE);
			
		} else {
			viewHolder.fl_paper_container.setVisibility(View.GONE);
		}
		
		viewHolder.tv_name.setText(getData().getComment().getAuthor().getName());
		viewHolder.tv_time.setText(DateHelper.getInstance().formatTime(getData().getComment().getDate()));
		
		// Text is shown only when it is non-null and non-empty. Otherwise the view is hidden.
		if (getData().getComment().getText() != null && getData().getComment().getText().length() > 0) {
			
			viewHolder.tv_text.setHtmlTrimmedClear(getData().getComment().getText());
			
			viewHolder.tv_text.setLinkClickedListener((textView, url) -> {
				if (url != null) {
					AppLinksActivity.open(OsnovaUIHelper.getCurrentActivity(), url);
				}
				return true;
			});
			
			// A long press on a link shares its URL.
			viewHolder.tv_text.setLongPressedLinkListener((textView, url) -> {
				if (url != null) {
					ShareHelper.shareText(OsnovaUIHelper.getAppContext(), emptyText, url);
				}
				return true;
			});
			
			viewHolder.tv_text.setVisibility(View.VISIBLE);
			
		} else {
			viewHolder.tv_text.setVisibility(View.GONE);
		}
		
		// The work line is always hidden in this row.
		viewHolder.tv_work.setVisibility(View.GONE);
		
		// The rating sign picks the color: 0 is gray, positive is green, negative is red. For
		// example, -3 shows as "-3" in red.
		if (getData().getComment().getLikes().getSumm() == 0) {
			viewHolder.tv_rating.setTextColor(OsnovaUIHelper.getAppContext().getResources().getColor(ru.galnelio.osnova.common.R.color.osnova_theme_nineninenine));
			viewHolder.tv_rating.setText(String.valueOf(getData().getComment().getLikes().getSumm()));
		} else if (getData().getComment().getLikes().getSumm() > 0) {
			viewHolder.tv_rating.setTextColor(OsnovaUIHelper.getAppContext().getResources().getColor(ru.galnelio.osnova.common.R.color.osnova_theme_green));
			viewHolder.tv_rating.setText(String.valueOf(getData().getComment().getLikes().getSumm()));
		} else {
			viewHolder.tv_rating.setTextColor(OsnovaUIHelper.getAppContext().getResources().getColor(ru.galnelio.osnova.common.R.color.osnova_theme_red));
			viewHolder.tv_rating.setText(String.valueOf(getData().getComment().getLikes().getSumm()));
		}
		
		// Loads the avatar URL for width 100, crops it to a circle, and shows the circle
		// placeholder both while loading and on error.
		Picasso.get()
				.load(getData().getComment().getAuthor().getAvatarUrlByWidth(100))
				.transform(new CircleTransformation())
				.placeholder(R.drawable.osnova_common_circle_placeholder)
				.error(R.drawable.osnova_common_circle_placeholder)
				.into(viewHolder.iv_avatar);
		
		// Replaces any earlier click listener. Without an entry there is nothing to open, so a
		// toast is shown.
		viewHolder.root.setOnClickListener(view -> {
			if (getData().getComment().getEntry() != null) {
				CommentsActivity.launch(OsnovaUIHelper.getCurrentActivity(), getData().getComment().getEntry().getId(), getData().getComment().getId() + emptyText);
			} else {
				OsnovaUIHelper.showToastResource(R.string.error_entry_not_found);
			}
		});
		
		// Copies the comment text as stored, not its rendered form, and consumes the long press.
		viewHolder.root.setOnLongClickListener(view -> {
			ShareHelper.copyText(OsnovaUIHelper.getAppContext(), emptyText, getData().getComment().getText(), R.string.osnova_common_copy_text_success);
			return true;
		});
	}
	
	@Override
	public void onViewAttached(View itemView, int position) {
	
	}
	
	@Override
	public void onViewDetached(View itemView, int position) {
	
	}
	
	// Renders the date label layout into a bitmap so it can be shown as an inline span
	private BitmapDrawable createDateDrawable(String countComments) {
		// Inflated without a parent, so no parent layout params apply.
		View view = LayoutInflater.from(OsnovaUIHelper.getAppContext()).inflate(R.layout.span_entry_date, null);
		
		((TextView) view.findViewById(com.facebook.R.id.title)).setText(countComments);
		
		// UNSPECIFIED specs let the label take its natural width and height.
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		
		view.measure(widthMeasureSpec, heightMeasureSpec);
		// Layout must follow measure before the view can draw.
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		
		// createBitmap throws on a zero width or height, so the label must measure larger than
		// zero.
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.translate(-view.getScrollX(), -view.getScrollY());
		view.draw(canvas);
		
		view.setDrawingCacheEnabled(true);
		Bitmap cacheBmp = view.getDrawingCache();
		// A mutable copy of the cache is kept, so the returned bitmap stays usable after
		// destroyDrawingCache.
		Bitmap viewBmp = cacheBmp.copy(Bitmap.Config.ARGB_8888, true);
		
		view.destroyDrawingCache();
		
		return new BitmapDrawable(OsnovaUIHelper.getAppContext().getResources(), viewBmp);
	}
	
	/**
	 * ButterKnife.bind fills the annotated fields. root is the whole item view, which
	 * bindViewHolder uses for click handling.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.paper_container)
		public FrameLayout fl_paper_container;
		@BindView(com.facebook.R.id.title)
		public OsnovaTextView tv_title;
		@BindView(R.id.avatar)
		public ImageView iv_avatar;
		@BindView(R.id.name)
		public OsnovaTextView tv_name;
		@BindView(com.facebook.R.id.time)
		public OsnovaTextView tv_time;
		@BindView(R.id.work)
		public OsnovaTextView tv_work;
		@BindView(com.facebook.R.id.text)
		public OsnovaTextView tv_text;
		@BindView(R.id.rating)
		public OsnovaTextView tv_rating;
		public View root;
		
		public ViewHolder(
				View itemView,
				View.OnClickListener onClickListener,
				View.OnLongClickListener onLongClickListener) {
			super(itemView);
			
			root = itemView;
			root.setOnClickListener(onClickListener);
			root.setOnLongClickListener(onLongClickListener);
			
			// Binding runs after super, so itemView is already stored.
			ButterKnife.bind(this, itemView);
		}
	}
}
