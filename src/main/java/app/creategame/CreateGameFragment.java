/*
 * Builds the game-setup form. It loads the game type and the player, chooser, group and time
 * limits from the archive into LiveData holders, shows each in a form row, and writes every
 * non-null change back to the archive. Row taps open picker dialogs whose listeners only set the
 * LiveData, so the observers in observeArchive are the single path that updates labels and the
 * archive. The game type decides whether the chooser row or the group row is visible, and the
 * submit handler reads those visibilities to decide which limits are required before it moves to
 * PlayerNamesFragment. onCreateView must run first because both helpers use the binding.
 */
package app.creategame;

import kr.com.zalvonix.gotcha.R;
import app.databinding.ScrollFormBinding;
import app.dialog.NumberPickerDialog;
import app.dialog.NumberPickerDialogFragment;
import app.dialog.SingleChoiceDialogFragment;

import kotlin.Unit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;

import kr.com.zalvonix.gotcha.GotchaArchive;
import kr.com.zalvonix.gotcha.creategame.model.GameType;

public final class CreateGameFragment extends Fragment {
    /**
     * Assigned in onCreateView, before onViewCreated wires any observer or listener to it.
     */
    private ScrollFormBinding binding;
    /**
     * Raw-typed holders: gameType carries a GameType and the four limits carry Integer, which is
     * why every reader casts. A null limit means nothing has been chosen yet and shows as "-".
     */
    private final MutableLiveData gameType = new MutableLiveData();
    private final MutableLiveData playerLimit = new MutableLiveData();
    private final MutableLiveData chooserLimit = new MutableLiveData();
    private final MutableLiveData groupLimit = new MutableLiveData();
    private final MutableLiveData timeLimit = new MutableLiveData();

    /**
     * The holders are seeded from the archive before observing. LiveData hands the current value
     * to each observer once the view lifecycle is started, so the first call renders the stored
     * values and writes the same values back.
     */
    private final void observeArchive(View view) {
        GotchaArchive.GotchaStore store = GotchaArchive.Companion;
        Context context = view.getContext();
        GotchaArchive archive = store.getInstance(context);
        // GameType.Companion.of turns the stored int id back into a GameType. The game-type dialog
        // later uses the same id as its list index.
        this.gameType.setValue(GameType.Companion.of(archive.getGameType()));
        this.playerLimit.setValue(archive.getPlayerLimit());
        this.chooserLimit.setValue(archive.getChooserLimit());
        this.groupLimit.setValue(archive.getGroupLimit());
        this.timeLimit.setValue(archive.getTimeLimit());
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // are registered again on the next onViewCreated.
        this.gameType.observe(this.getViewLifecycleOwner(), new FunctionObserver(value -> {
            GameType type = (GameType) value;
            // A null type skips the label, the row visibility and the archive write entirely.
            if (type == null) {
                return Unit.INSTANCE;
            }

            // type.getId() indexes R.array.game_types, so ids must stay inside that array and
            // follow its order.
            this.binding.leftItem.labelText.setText(view.getResources().getStringArray(R.array.game_types)[type.getId()]);
            // Only the limit row that belongs to the selected game type is shown.
            switch (type) {
                case Chooser: {
                    View footerRoot = this.binding.footerItem.getRoot();
                    // The submit check reads these
                    // visibilities to decide which limits are required, so they must stay in step
                    // with the type.
                    footerRoot.setVisibility(View.VISIBLE);
                    View rightRoot = this.binding.rightItem.getRoot();
                    rightRoot.setVisibility(View.GONE);
                    break;
                }
                case Group: {
                    View footerRoot = this.binding.footerItem.getRoot();
                    footerRoot.setVisibility(View.GONE);
                    View rightRoot = this.binding.rightItem.getRoot();
                    rightRoot.setVisibility(View.VISIBLE);
                    break;
                }
                default: {
                    View footerRoot = this.binding.footerItem.getRoot();
                    footerRoot.setVisibility(View.GONE);
                    View rightRoot = this.binding.rightItem.getRoot();
                    rightRoot.setVisibility(View.GONE);
                    break;
                }
            }

            // The id, not the enum, is stored, and the next observeArchive call reads it back
            // through GameType.Companion.of.
            archive.setGameType(type.getId());
            return Unit.INSTANCE;
        }));
        this.playerLimit.observe(this.getViewLifecycleOwner(), new FunctionObserver(value -> {
            Integer limit = (Integer) value;
            // A null limit only resets the label to "-". The value already stored in the archive
            // is left untouched.
            if (limit == null) {
                this.binding.topItem.labelText.setText("-");
            } else {
                this.binding.topItem.labelText.setText(limit.toString());
                archive.setPlayerLimit(limit);
            }

            return Unit.INSTANCE;
        }));
        // This follows the same pattern as the player limit. The row is visible only for Chooser
        // games, but its value is kept and stored whatever the type.
        this.chooserLimit.observe(this.getViewLifecycleOwner(), new FunctionObserver(value -> {
            Integer limit = (Integer) value;
            if (limit == null) {
                this.binding.footerItem.labelText.setText("-");
            } else {
                this.binding.footerItem.labelText.setText(limit.toString());
                archive.setChooserLimit(limit);
            }

            return Unit.INSTANCE;
        }));
        this.groupLimit.observe(this.getViewLifecycleOwner(), new FunctionObserver(value -> {
            Integer limit = (Integer) value;
            if (limit == null) {
                this.binding.rightItem.labelText.setText("-");
            } else {
                this.binding.rightItem.labelText.setText(limit.toString());
                archive.setGroupLimit(limit);
            }

            return Unit.INSTANCE;
        }));
        this.timeLimit.observe(this.getViewLifecycleOwner(), new FunctionObserver(value -> {
            Integer limit = (Integer) value;
            if (limit == null) {
                this.binding.bottomItem.labelText.setText("-");
            } else {
                // A time limit of 0 means the game is not limited in time.
                String limitText;
                if (limit.intValue() == 0) {
                    limitText = this.getString(R.string.title_right_now);
                } else {
                    // Any other value fills the after_minutes format; for example, 15 is passed as
                    // the string "15".
                    limitText = this.getString(R.string.after_minutes, new Object[]{limit.toString()});
                }

                this.binding.bottomItem.labelText.setText(limitText);
                archive.setTimeLimit(limit);
            }

            return Unit.INSTANCE;
        }));
    }

    /**
     * Sets the row titles and click handlers. These handlers only change LiveData values or the
     * back stack, and they leave label text and archive writes to the observers.
     */
    private final void setupListeners(View fragmentView) {
        final Context context = fragmentView.getContext();
        GotchaArchive.GotchaStore store = GotchaArchive.Companion;
        store.getInstance(context);

        // Tapping the scroll view pops the back stack of the manager that holds the parent
        // fragment. Nothing happens when there is no parent.
        this.binding.scrollView.setOnClickListener(clicked -> {
            Fragment parent = this.getParentFragment();
            if (parent != null) {
                FragmentManager manager = parent.getParentFragmentManager();
                if (manager != null) {
                    manager.popBackStack();
                }
            }
        });

        // Validates the chosen limits before moving on to the next screen.
        this.binding.bodyText.setOnClickListener(clicked -> {
            // The checks run in row order and stop at the first failure, so each tap shows at most
            // one toast.
            if (this.playerLimit.getValue() == null) {
                Toast.makeText(this.getContext(), R.string.title_required, Toast.LENGTH_SHORT).show();
                return;
            }

            View footerRoot = this.binding.footerItem.getRoot();
            // A hidden row is not required, so a Group game with no chooser limit passes this
            // check.
            if (footerRoot.getVisibility() == View.VISIBLE && this.chooserLimit.getValue() == null) {
                Toast.makeText(this.getContext(), R.string.title_required, Toast.LENGTH_SHORT).show();
                return;
            }

            View rightRoot = this.binding.rightItem.getRoot();
            if (rightRoot.getVisibility() == View.VISIBLE && this.groupLimit.getValue() == null) {
                Toast.makeText(this.getContext(), R.string.title_required, Toast.LENGTH_SHORT).show();
                return;
            }

            if (this.timeLimit.getValue() == null) {
                Toast.makeText(this.getContext(), R.string.title_required, Toast.LENGTH_SHORT).show();
                return;
            }

            // A count must be strictly below the player count. With 5 players, 4 choosers pass,
            // but 5 fail with toast_winner_count. The group check below works the same way: 6
            // players allow up to 5 groups.
            if (this.gameType.getValue() == GameType.Chooser) {
                Integer players = (Integer) this.playerLimit.getValue();
                int playerCount = players != null ? players.intValue() : 0;
                Integer choosers = (Integer) this.chooserLimit.getValue();
                int chooserCount = choosers != null ? choosers.intValue() : 0;
                if (chooserCount >= playerCount) {
                    Toast.makeText(this.getContext(), R.string.toast_winner_count, Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (this.gameType.getValue() == GameType.Group) {
                Integer players = (Integer) this.playerLimit.getValue();
                int playerCount = players != null ? players.intValue() : 0;
                Integer groups = (Integer) this.groupLimit.getValue();
                int groupCount = groups != null ? groups.intValue() : 0;
                if (groupCount >= playerCount) {
                    Toast.makeText(this.getContext(), R.string.toast_group_count, Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // This form goes onto the back stack under the given name, so going back from
            // PlayerNamesFragment returns here.
            this.getParentFragmentManager().beginTransaction().addToBackStack("OnlineRequestInputNamesFragment").replace(R.id.fragmentContainer, new PlayerNamesFragment()).commit();
        });

        this.binding.leftItem.titleText.setText(R.string.game_type);
        this.binding.leftItem.getRoot().setOnClickListener(clicked -> {
            SingleChoiceDialogFragment.Builder builder = new SingleChoiceDialogFragment.Builder(context).setTitle(R.string.game_type);
            GameType type = (GameType) this.gameType.getValue();
            // The dialog preselects the current type's id, or index 0 when no type is set. The
            // picked index is converted back with GameType.Companion.of, and the gameType observer
            // then updates the rows and the archive.
            builder.setItemsFromResource(R.array.game_types, type != null ? type.getId() : 0).setListener((name, index) -> {
                this.gameType.setValue(GameType.Companion.of(index));
                return Unit.INSTANCE;
            }).build().show(this.getChildFragmentManager(), null);
        });

        this.binding.topItem.titleText.setText(R.string.title_player);
        this.binding.topItem.getRoot().setOnClickListener(clicked -> {
            // Players range from 2 to 100, and the picker opens at 2 when no value is set. The
            // pick goes only into playerLimit and reaches the label and archive through its
            // observer.
            NumberPickerDialogFragment.Builder builder = new NumberPickerDialogFragment.Builder(context).setTitle(R.string.title_player).setMinValue(2).setMaxValue(100);
            Integer current = (Integer) this.playerLimit.getValue();
            builder.setValue(current != null ? current.intValue() : 2).setListener(picked -> {
                this.playerLimit.setValue(((Integer) picked).intValue());
                return Unit.INSTANCE;
            }).build().show(this.getChildFragmentManager(), null);
        });

        this.binding.footerItem.titleText.setText(R.string.select_winner_count);
        this.binding.footerItem.getRoot().setOnClickListener(clicked -> {
            // Choosers start at 1, so together with the 2-player minimum, the smallest Chooser
            // game that passes submit is 2 players with 1 chooser.
            NumberPickerDialogFragment.Builder builder = new NumberPickerDialogFragment.Builder(context).setTitle(R.string.select_winner_count).setMinValue(1).setMaxValue(100);
            Integer current = (Integer) this.chooserLimit.getValue();
            builder.setValue(current != null ? current.intValue() : 1).setListener(picked -> {
                this.chooserLimit.setValue(((Integer) picked).intValue());
                return Unit.INSTANCE;
            }).build().show(this.getChildFragmentManager(), null);
        });

        this.binding.rightItem.titleText.setText(R.string.select_group_count);
        this.binding.rightItem.getRoot().setOnClickListener(clicked -> {
            // Groups range from 2 to 20, so a Group game needs at least 3 players to pass the
            // submit check.
            NumberPickerDialogFragment.Builder builder = new NumberPickerDialogFragment.Builder(context).setTitle(R.string.select_group_count).setMinValue(2).setMaxValue(20);
            Integer current = (Integer) this.groupLimit.getValue();
            builder.setValue(current != null ? current.intValue() : 2).setListener(picked -> {
                this.groupLimit.setValue(((Integer) picked).intValue());
                return Unit.INSTANCE;
            }).build().show(this.getChildFragmentManager(), null);
        });

        this.binding.bottomItem.titleText.setText(R.string.title_time);
        this.binding.bottomItem.getRoot().setOnClickListener(clicked -> {
            // Time uses a different dialog builder whose range starts at 0, the value the observer
            // shows as title_right_now. When no value is set, the dialog opens at 0.
            NumberPickerDialog.Builder builder = new NumberPickerDialog.Builder(context).titleRes(R.string.title_time).unit(this.getString(R.string.title_time_unit)).minValue(0).maxValue(100);
            Integer current = (Integer) this.timeLimit.getValue();
            builder.currentValue(current != null ? current.intValue() : 0).selectListener(minutes -> {
                this.timeLimit.setValue(minutes.intValue());
                return Unit.INSTANCE;
            }).build().show(this.getChildFragmentManager(), null);
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Observers are registered before listeners, which also puts the archive values into the
        // holders before any dialog reads them for its preselection.
        super.onViewCreated(view, savedInstanceState);
        this.observeArchive(view);
        this.setupListeners(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching to the container, because the fragment manager
        // adds the returned root view itself.
        ScrollFormBinding inflated = ScrollFormBinding.inflate(inflater, container, false);
        this.binding = inflated;
        return inflated.getRoot();
    }
}
