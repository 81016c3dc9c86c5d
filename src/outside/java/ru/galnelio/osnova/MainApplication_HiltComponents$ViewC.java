/*
 * Declares the subcomponent for one View owned by an activity. It is a child of
 * MainApplication_HiltComponents$ActivityC, which installs
 * MainApplication_HiltComponents$ViewCBuilderModule, so it sees the Activity and everything above
 * it along with the View passed to its builder. The listed custom views, including entry, block,
 * media and toolbar widgets, are injected from it through the injector interfaces it extends.
 */
package ru.galnelio.osnova;

import android.view.View;

import dagger.BindsInstance;
import dagger.Subcomponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.internal.GeneratedComponent;

import ru.galnelio.osnova.view.SubsiteCoverView_GeneratedInjector;
import ru.galnelio.osnova.view.widget.CustomWebView_GeneratedInjector;
import ru.galnelio.osnova.view.widget.EntryBottomView_GeneratedInjector;
import ru.galnelio.osnova.view.widget.EntryTopView_GeneratedInjector;
import ru.galnelio.osnova.view.widget.OsnovaTextView_GeneratedInjector;
import ru.galnelio.osnova.view.widget.blocks.AudioBlockView_GeneratedInjector;
import ru.galnelio.osnova.view.widget.blocks.AuthorBlockView_GeneratedInjector;
import ru.galnelio.osnova.view.widget.blocks.EmbedBlockView_GeneratedInjector;
import ru.galnelio.osnova.view.widget.blocks.EntryWriteBlockView_GeneratedInjector;
import ru.galnelio.osnova.view.widget.blocks.InstagramPlaceholderBlockView_GeneratedInjector;
import ru.galnelio.osnova.view.widget.blocks.QuizBlockView_GeneratedInjector;
import ru.galnelio.osnova.view.widget.media.MediaView_GeneratedInjector;
import ru.galnelio.osnova.view.widget.media.OsnovaMediaView_GeneratedInjector;
import ru.galnelio.osnova.view.widget.media.PhotoView_GeneratedInjector;
import ru.galnelio.osnova.view.widget.media.VideoView_GeneratedInjector;
import ru.galnelio.osnova.view.widget.toolbar.OsnovaToolbar_GeneratedInjector;

/**
 * No modules are installed, so the View is the only binding this component adds. A listed view
 * built through this component gets activity-level bindings only, even if it appears inside a
 * fragment; fragment-level bindings need MainApplication_HiltComponents$ViewWithFragmentC.
 */
@Subcomponent
public abstract class MainApplication_HiltComponents$ViewC implements ViewComponent,
    GeneratedComponent,
    SubsiteCoverView_GeneratedInjector,
    CustomWebView_GeneratedInjector,
    EntryBottomView_GeneratedInjector,
    EntryTopView_GeneratedInjector,
    OsnovaTextView_GeneratedInjector,
    AudioBlockView_GeneratedInjector,
    AuthorBlockView_GeneratedInjector,
    EmbedBlockView_GeneratedInjector,
    EntryWriteBlockView_GeneratedInjector,
    InstagramPlaceholderBlockView_GeneratedInjector,
    QuizBlockView_GeneratedInjector,
    MediaView_GeneratedInjector,
    OsnovaMediaView_GeneratedInjector,
    PhotoView_GeneratedInjector,
    VideoView_GeneratedInjector,
    OsnovaToolbar_GeneratedInjector {
  @Subcomponent.Builder
  interface Builder extends ViewComponentBuilder {
    /**
     * Non-null and required before build.
     */
    @Override
    ViewComponentBuilder view(@BindsInstance View view);
  }
}
