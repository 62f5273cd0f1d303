/*
 * Supplies the pages of a ViewPager2, picking the page set from an integer variant fixed at
 * construction. createFragment and getItemCount both switch on that same variant. Variants 0, 1
 * and 2 each give two pages that pair two screens, and any other value gives a four-page
 * onboarding sequence built through newOnboardingPage. The two methods must stay in step, because
 * the pager only asks createFragment for positions below getItemCount.
 */
package app.account;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.catalog.FullCatalogFragment;
import app.catalog.MyCatalogFragment;

import articles.DataFlow;
import articles.LatestArticlesFragment;

import com.ldf.elle.view.R;

import onboarding.OnboardingFragment;

public final class OnboardingPagerAdapter extends FragmentStateAdapter
{
    /**
     * Values 0, 1 and 2 select two-page pairs; every other value selects the four onboarding
     * pages.
     */
    public final int variant;

    /**
     * The host passed to super supplies the FragmentManager and lifecycle that own the pages this
     * adapter creates.
     */
    public OnboardingPagerAdapter(FragmentActivity host, int variant) {
        super(host);
        this.variant = variant;
    }

    public OnboardingPagerAdapter(Fragment host, int variant) {
        super(host);
        this.variant = variant;
    }

    /** One onboarding page, with its arguments set the way OnboardingFragment reads them. */
    private static Fragment newOnboardingPage(int imageRes, int titleRes, int textRes, boolean withButtons, boolean withLogo) {
        // The argument keys come from OnboardingFragment's constants, so a page built here reads
        // back exactly these five values.
        OnboardingFragment page = new OnboardingFragment();
        Bundle args = new Bundle();
        args.putInt(OnboardingFragment.ARG_IMAGE_RES, imageRes);
        args.putInt(OnboardingFragment.ARG_TITLE_RES, titleRes);
        args.putInt(OnboardingFragment.ARG_TEXT_RES, textRes);
        args.putBoolean(OnboardingFragment.ARG_WITH_BUTTONS, withButtons);
        args.putBoolean(OnboardingFragment.ARG_WITH_LOGO, withLogo);
        page.setArguments(args);
        return page;
    }

    @Override
    public final Fragment createFragment(int position) {
        Fragment fragment;
        switch (this.variant) {
            case 0:
                // In the two-page variants, position 0 gives the first screen and every other
                // position gives the second.
                fragment = position == 0 ? (Fragment)(new AccountFragment()) : (Fragment)(new HelpFragment());
                break;
            case 1:
                fragment = position == 0 ? (Fragment)(new FullCatalogFragment()) : (Fragment)(new MyCatalogFragment());
                break;
            case 2:
                fragment = position == 0 ? (Fragment)(new DataFlow()) : (Fragment)(new LatestArticlesFragment());
                break;
            default:
                // Onboarding positions 0 to 3 map to pages 1 to 4. Only the first page shows the
                // logo and only the last shows the buttons.
                if (position != 0) {
                    if (position != 1) {
                        if (position != 2) {
                            if (position != 3) {
                                // Any position past 3 gets an empty Fragment; with a count of 4
                                // the pager never asks for one.
                                fragment = (Fragment)(new Fragment());
                                break;
                            }
                            fragment = newOnboardingPage(R.drawable.image_onboarding_4, R.string.onboarding_title_4, R.string.onboarding_text_4, true, false);
                            break;
                        }
                        fragment = newOnboardingPage(R.drawable.image_onboarding_3, R.string.onboarding_title_3, R.string.onboarding_text_3, false, false);
                        break;
                    }
                    fragment = newOnboardingPage(R.drawable.image_onboarding_2, R.string.onboarding_title_2, R.string.onboarding_text_2, false, false);
                    break;
                }

                // Position 0 reaches this branch: the first page, with the logo and without
                // buttons.
                fragment = newOnboardingPage(R.drawable.image_onboarding_1, R.string.onboarding_title_1, R.string.onboarding_text_1, false, true);
        }

        return fragment;
    }

    @Override
    public final int getItemCount() {
        // The four-page count must match the four positions handled in createFragment's default
        // branch, and each two-page count its two-way choice.
        byte count;
        switch (this.variant) {
            case 0:
                count = 2;
                break;
            case 1:
                count = 2;
                break;
            case 2:
                count = 2;
                break;
            default:
                count = 4;
        }

        return count;
    }
}
