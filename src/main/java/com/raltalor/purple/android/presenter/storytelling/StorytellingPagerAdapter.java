/*
 * Supplies the pages of an issue's storytelling view to a fragment pager, one StorytellingFragment
 * per pageable Content. setIssueAndIndex loads the issue and its filtered contents, and those
 * contents drive getCount, getPageTitle and getItem. setPrimaryItem records the fragment currently
 * shown, runs a jump queued by setPendingSelection once its page becomes primary, and notifies the
 * owning IssuePagerFragment when the active page changes. setPagingLocked decides whether
 * fragments being destroyed keep their saved state.
 */
package com.raltalor.purple.android.presenter.storytelling;

import issues.Issue;
import issue.PurchasableIssue;
import app.issuecontent.IssueBundles;
import adapters.BaseFragmentPagerAdapter;
import app.presenter.di.JumpToElementInfo;
import app.presenter.di.StorytellingFragmentFactory;
import com.raltalor.purple.android.R;
import util.FragmentIndexPair;

import android.content.Context;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.raltalor.purple.android.commons.bundle.Content;
import com.raltalor.purple.android.commons.bundle.ContentBundleUtils;
import com.raltalor.purple.android.commons.bundle.Index;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class StorytellingPagerAdapter extends BaseFragmentPagerAdapter {

    private final Context context;

    private final List<Content> contents;

    private final StorytellingFragmentFactory storytellingFragmentFactory;

    private final IssuePagerFragment issuePagerFragment;

    private FragmentIndexPair<StorytellingFragment, Integer> currentFragment;

    /**
     * Holds a page position and the element to jump to on that page. The value is kept until that
     * position becomes primary, then consumed once.
     */
    private FragmentIndexPair<Integer, JumpToElementInfo> pendingSelection;

    private Issue issue;

    private boolean pagingLocked;

    StorytellingPagerAdapter(
        final IssuePagerFragment issuePagerFragment,
        final StorytellingFragmentFactory storytellingFragmentFactory
    ) {
        super(issuePagerFragment);

        this.context = issuePagerFragment.getContext();
        this.storytellingFragmentFactory = storytellingFragmentFactory;
        this.contents = new ArrayList<>();
        this.issuePagerFragment = issuePagerFragment;
    }

    public void setPendingSelection(final int index, final JumpToElementInfo info) {
        this.pendingSelection = new FragmentIndexPair<>(index, info);
    }

    public void setPagingLocked(final boolean paging) {
        this.pagingLocked = paging;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // When paging is unlocked, a destroyed fragment suppresses its saved state; when paging is
        // locked, the fragment keeps it. Objects that are not StorytellingFragments pass through
        // untouched.
        if (object instanceof StorytellingFragment) {
            ((StorytellingFragment) object).setSuppressSavedState(!pagingLocked);
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return ContentBundleUtils.getLocalizedTitle(contents.get(position).getTitles());
    }

    @Override
    public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
        super.setPrimaryItem(container, position, object);
        if (object instanceof StorytellingFragment) {
            final StorytellingFragment fragment = (StorytellingFragment) object;
            // The value -1 stands for no previous page. The first primary item therefore always
            // differs from it and triggers the change notification below.
            final int previouslyActiveFragmentIndex =
                (currentFragment != null) ? currentFragment.second : -1;
            currentFragment = FragmentIndexPair.of(fragment, position);

            // a new item became primary... apply any pending navigation
            final FragmentIndexPair<Integer, JumpToElementInfo> pending = pendingSelection;
            // A pending jump for another position stays queued. For example, a jump set for page 4
            // is ignored while page 2 is primary and runs when page 4 becomes primary.
            if (pending != null && pending.first.equals(position)) {
                fragment.jumpToElement(pending.second.getElementId(), pending.second.getPageId());
                pendingSelection = null;
            }

            // setPrimaryItem can be called again for the same position, so comparing positions
            // limits the callback to real page changes.
            if (previouslyActiveFragmentIndex != position) {
                // active page has changed, notify the pager fragment
                issuePagerFragment.onStorytellingFragmentChanged(fragment);
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        // setIssueAndIndex must have run first, because issue is dereferenced below and position
        // indexes the filtered contents list.
        final Content content = contents.get(position);
        final StorytellingFragment.StorytellingConfigArguments args =
            new StorytellingFragment.StorytellingConfigArguments();
        args.setPreviewContent(issue.isPreview());
        args.setContentMetadata(IssueBundles.createIssueBundle(issue));
        // content counts as purchased when the issue cannot be bought or is free
        boolean isPurchased = false;
        // An Issue that is not a PurchasableIssue never enters this branch, so its content is
        // always passed as not purchased.
        if (issue instanceof PurchasableIssue) {
            final PurchasableIssue purchasableIssue = (PurchasableIssue) issue;
            isPurchased = !purchasableIssue.isPurchasable() || purchasableIssue.isFree();
        }
        args.setPurchasedContent(isPurchased);
        args.withContent(content);
        args.setBackgroundColor(ContextCompat.getColor(context, R.color.backgroundColor));
        return storytellingFragmentFactory.createStorytellingFragment(args);
    }

    public List<Content> getContents() {
        return Collections.unmodifiableList(contents);
    }

    public FragmentIndexPair<StorytellingFragment, Integer> getCurrentFragment() {
        return currentFragment;
    }

    public Issue getIssue() {
        return issue;
    }

    public void setIssueAndIndex(final Issue issue, final Index index) {
        this.issue = issue;
        // Contents marked excludeFromPaging are dropped, so positions count only pageable items.
        // For example, an index of five contents with the second one excluded yields four pages,
        // and the old third content becomes position 1.
        final List<Content> contentList = new ArrayList<>(index.getContents().size());
        for (Content c : index.getContents()) {
            if (!c.isExcludeFromPaging()) {
                contentList.add(c);
            }
        }
        // The list is refilled in place rather than replaced, so the unmodifiable view returned by
        // getContents keeps showing current data. notifyDataSetChanged then makes the pager ask
        // again for the count and the items.
        this.contents.clear();
        this.contents.addAll(contentList);
        notifyDataSetChanged();
    }
}
