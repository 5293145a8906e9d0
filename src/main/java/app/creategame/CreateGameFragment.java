package app.creategame;

import app.R;
import app.databinding.ScrollFormBinding;
import app.dialog.NumberPickerDialog;
import app.dialog.NumberPickerDialogFragment;
import app.dialog.SingleChoiceDialogFragment;

import R3.v_2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.fragment.app.i_2;
import androidx.fragment.app.q_2;
import androidx.lifecycle.C_2;

import kr.com.zalvonix.gotcha.GotchaArchive;
import kr.com.zalvonix.gotcha.creategame.model.GameType;

/**
 * Form for a game type and its limits. Each field starts from the stored archive values, and each
 * non-null value is written back to the archive when it changes.
 */
public final class CreateGameFragment extends i_2 {
    private ScrollFormBinding binding;
    private final C_2 gameType = new C_2();
    private final C_2 playerLimit = new C_2();
    private final C_2 chooserLimit = new C_2();
    private final C_2 groupLimit = new C_2();
    private final C_2 timeLimit = new C_2();

    private final void observeArchive(View view) {
        GotchaArchive.GotchaStore store = GotchaArchive.Companion;
        Context context = view.getContext();
        GotchaArchive archive = store.getInstance(context);
        this.gameType.m(GameType.Companion.of(archive.getGameType()));
        this.playerLimit.m(archive.getPlayerLimit());
        this.chooserLimit.m(archive.getChooserLimit());
        this.groupLimit.m(archive.getGroupLimit());
        this.timeLimit.m(archive.getTimeLimit());
        this.gameType.g(this.a0(), new FunctionObserver(value -> {
            GameType type = (GameType) value;
            if (type == null) {
                return v_2.a;
            }

            // The label is read from this string array by type.getId(). The type dialog lists the
            // same array and maps the picked index back through GameType.Companion.of, so each
            // type's id must equal its position in the array.
            this.binding.leftItem.labelText.setText(view.getResources().getStringArray(2130903043)[type.getId()]);
            // Only the limit row that belongs to the selected game type is shown.
            switch (type) {
                case Chooser: {
                    View footerRoot = this.binding.footerItem.getRoot();
                    // 0 is View.VISIBLE and 8 is View.GONE. The submit check reads these
                    // visibilities to decide which limits are required, so they must stay in step
                    // with the type.
                    footerRoot.setVisibility(0);
                    View rightRoot = this.binding.rightItem.getRoot();
                    rightRoot.setVisibility(8);
                    break;
                }
                case Group: {
                    View footerRoot = this.binding.footerItem.getRoot();
                    footerRoot.setVisibility(8);
                    View rightRoot = this.binding.rightItem.getRoot();
                    rightRoot.setVisibility(0);
                    break;
                }
                default: {
                    View footerRoot = this.binding.footerItem.getRoot();
                    footerRoot.setVisibility(8);
                    View rightRoot = this.binding.rightItem.getRoot();
                    rightRoot.setVisibility(8);
                    break;
                }
            }

            // A null type returns before this line, so the stored type and the row visibility keep
            // their previous state.
            archive.setGameType(type.getId());
            return v_2.a;
        }));
        this.playerLimit.g(this.a0(), new FunctionObserver(value -> {
            Integer limit = (Integer) value;
            // A null limit shows "-" and is not written to the archive, so the stored value stays
            // as it was. The other limit rows follow the same rule.
            if (limit == null) {
                this.binding.topItem.labelText.setText("-");
            } else {
                this.binding.topItem.labelText.setText(limit.toString());
                archive.setPlayerLimit(limit);
            }

            return v_2.a;
        }));
        this.chooserLimit.g(this.a0(), new FunctionObserver(value -> {
            Integer limit = (Integer) value;
            if (limit == null) {
                this.binding.footerItem.labelText.setText("-");
            } else {
                this.binding.footerItem.labelText.setText(limit.toString());
                archive.setChooserLimit(limit);
            }

            return v_2.a;
        }));
        this.groupLimit.g(this.a0(), new FunctionObserver(value -> {
            Integer limit = (Integer) value;
            if (limit == null) {
                this.binding.rightItem.labelText.setText("-");
            } else {
                this.binding.rightItem.labelText.setText(limit.toString());
                archive.setGroupLimit(limit);
            }

            return v_2.a;
        }));
        this.timeLimit.g(this.a0(), new FunctionObserver(value -> {
            Integer limit = (Integer) value;
            if (limit == null) {
                this.binding.bottomItem.labelText.setText("-");
            } else {
                // A time limit of 0 means the game is not limited in time.
                String limitText;
                if (limit.intValue() == 0) {
                    limitText = this.W(2131951894);
                } else {
                    // A non-zero limit is formatted into a string resource, with the number as its
                    // only argument.
                    limitText = this.X(2131951649, new Object[]{limit.toString()});
                }

                this.binding.bottomItem.labelText.setText(limitText);
                archive.setTimeLimit(limit);
            }

            return v_2.a;
        }));
    }

    private final void setupListeners(View fragmentView) {
        final Context context = fragmentView.getContext();
        GotchaArchive.GotchaStore store = GotchaArchive.Companion;
        store.getInstance(context);

        this.binding.scrollView.setOnClickListener(clicked -> {
            i_2 parent = this.J();
            if (parent != null) {
                q_2 manager = parent.K();
                if (manager != null) {
                    manager.b1();
                }
            }
        });

        // Validates the chosen limits before moving on to the next screen.
        this.binding.bodyText.setOnClickListener(clicked -> {
            // Player and time limits are always required. Chooser and group limits are required
            // only while their row is visible.
            if (this.playerLimit.e() == null) {
                Toast.makeText(this.w(), 2131951893, 0).show();
                return;
            }

            View footerRoot = this.binding.footerItem.getRoot();
            // Visibility stands in for the game type here: the type observer shows the footer row
            // only for Chooser and the right row only for Group.
            if (footerRoot.getVisibility() == 0 && this.chooserLimit.e() == null) {
                Toast.makeText(this.w(), 2131951893, 0).show();
                return;
            }

            View rightRoot = this.binding.rightItem.getRoot();
            if (rightRoot.getVisibility() == 0 && this.groupLimit.e() == null) {
                Toast.makeText(this.w(), 2131951893, 0).show();
                return;
            }

            if (this.timeLimit.e() == null) {
                Toast.makeText(this.w(), 2131951893, 0).show();
                return;
            }

            // The count must be strictly below the player count. With 5 players, 5 choosers is
            // rejected and 4 is accepted.
            if (this.gameType.e() == GameType.Chooser) {
                Integer players = (Integer) this.playerLimit.e();
                int playerCount = players != null ? players.intValue() : 0;
                Integer choosers = (Integer) this.chooserLimit.e();
                int chooserCount = choosers != null ? choosers.intValue() : 0;
                if (chooserCount >= playerCount) {
                    Toast.makeText(this.w(), 2131951924, 0).show();
                    return;
                }
            } else if (this.gameType.e() == GameType.Group) {
                Integer players = (Integer) this.playerLimit.e();
                int playerCount = players != null ? players.intValue() : 0;
                Integer groups = (Integer) this.groupLimit.e();
                int groupCount = groups != null ? groups.intValue() : 0;
                // Same strict rule for groups. Both pickers start at 2, so 2 players never passes
                // in Group mode, while 3 players allows 2 groups.
                if (groupCount >= playerCount) {
                    Toast.makeText(this.w(), 2131951923, 0).show();
                    return;
                }
            }

            // Reached only after every check above has passed.
            this.K().o().g("OnlineRequestInputNamesFragment").o(R.id.popupContainer, new ResultDialog()).h();
        });

        this.binding.leftItem.containerLayout.setText(2131951729);
        this.binding.leftItem.getRoot().setOnClickListener(clicked -> {
            SingleChoiceDialogFragment.Builder builder = new SingleChoiceDialogFragment.Builder(context).setTitle(2131951729);
            GameType type = (GameType) this.gameType.e();
            // Preselects the current type's id, or index 0 when no type is set.
            builder.setItemsFromResource(2130903043, type != null ? type.getId() : 0).setListener((name, index) -> {
                this.gameType.m(GameType.Companion.of((Integer) index));
                return v_2.a;
            }).build().a2(this.v(), (String) null);
        });

        this.binding.topItem.containerLayout.setText(2131951886);
        this.binding.topItem.getRoot().setOnClickListener(clicked -> {
            // Players range from 2 to 100 and start at 2 when unset. The strict comparisons on
            // submit therefore always have at least 2 players to compare against.
            NumberPickerDialogFragment.Builder builder = new NumberPickerDialogFragment.Builder(context).setTitle(2131951886).setMinValue(2).setMaxValue(100);
            Integer current = (Integer) this.playerLimit.e();
            builder.setValue(current != null ? current.intValue() : 2).setListener(limited -> {
                this.playerLimit.m(((Integer) limited).intValue());
                return v_2.a;
            }).build().a2(this.v(), (String) null);
        });

        this.binding.footerItem.containerLayout.setText(2131951867);
        this.binding.footerItem.getRoot().setOnClickListener(clicked -> {
            // Choosers range from 1 to 100. With the minimum of 2 players, 1 chooser is the only
            // count that passes the submit check.
            NumberPickerDialogFragment.Builder builder = new NumberPickerDialogFragment.Builder(context).setTitle(2131951867).setMinValue(1).setMaxValue(100);
            Integer current = (Integer) this.chooserLimit.e();
            builder.setValue(current != null ? current.intValue() : 1).setListener(limited -> {
                this.chooserLimit.m(((Integer) limited).intValue());
                return v_2.a;
            }).build().a2(this.v(), (String) null);
        });

        this.binding.rightItem.containerLayout.setText(2131951866);
        this.binding.rightItem.getRoot().setOnClickListener(clicked -> {
            // Groups are capped at 20, well below the 100-player maximum.
            NumberPickerDialogFragment.Builder builder = new NumberPickerDialogFragment.Builder(context).setTitle(2131951866).setMinValue(2).setMaxValue(20);
            Integer current = (Integer) this.groupLimit.e();
            builder.setValue(current != null ? current.intValue() : 2).setListener(limited -> {
                this.groupLimit.m(((Integer) limited).intValue());
                return v_2.a;
            }).build().a2(this.v(), (String) null);
        });

        this.binding.bottomItem.containerLayout.setText(2131951903);
        this.binding.bottomItem.getRoot().setOnClickListener(clicked -> {
            // The range starts at 0 so the unlimited setting can be picked. 0 is also the starting
            // value when no limit is set.
            NumberPickerDialog.Builder builder = new NumberPickerDialog.Builder(context).setTitle(2131951903).setUnit(this.W(2131951904)).setMinValue(0).setMaxValue(100);
            Integer current = (Integer) this.timeLimit.e();
            builder.setValue(current != null ? current.intValue() : 0).setListener(seconds -> {
                this.timeLimit.m(((Integer) seconds).intValue());
                return v_2.a;
            }).build().a2(this.v(), (String) null);
        });
    }

    @Override
    public void T0(View view, Bundle savedInstanceState) {
        // observeArchive and setupListeners both use binding, which is assigned when the view is
        // inflated below.
        super.T0(view, savedInstanceState);
        this.observeArchive(view);
        this.setupListeners(view);
    }

    @Override
    public View y0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment framework attaches the returned view
        // itself.
        ScrollFormBinding inflated = ScrollFormBinding.inflate(inflater, container, false);
        this.binding = inflated;
        ScrollView root = inflated.getRoot();
        return root;
    }
}
