/*
 * Replaces class_500's list with a ServerGridWidget, a SearchWidget and a settings button when
 * method_25426 finishes. It also rebuilds the select, edit and delete buttons so they act on
 * servergrid$selectedServer, which the grid's select callback sets. The edit and delete
 * confirmation screens update field_3040, call method_2987 on it, refresh the grid and return to
 * this screen. The refresh and add-entry methods are cancelled and redone here so the grid stays
 * in step with field_3040. Pings run on a static four-thread pool.
 */
package net.prilelor.servergrid.mixin.client;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.class_11909;
import net.minecraft.class_12239;
import net.minecraft.class_2561;
import net.minecraft.class_410;
import net.minecraft.class_412;
import net.minecraft.class_4185;
import net.minecraft.class_422;
import net.minecraft.class_4267;
import net.minecraft.class_437;
import net.minecraft.class_500;
import net.minecraft.class_639;
import net.minecraft.class_641;
import net.minecraft.class_642;
import net.minecraft.class_644;
import net.prilelor.servergrid.client.config.ServerGridConfigScreen;
import net.prilelor.servergrid.client.gui.SearchWidget;
import net.prilelor.servergrid.client.gui.ServerGridWidget;
import net.prilelor.servergrid.client.gui.SettingsButton;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_500.class)
public abstract class MultiplayerScreenMixin extends class_437 {

    @Shadow protected class_4267 field_3043;

    @Shadow private class_641 field_3040;

    @Shadow private class_4185 field_3050;

    @Shadow private class_4185 field_3041;

    @Shadow private class_4185 field_3047;

    @Shadow @Final private class_644 field_3037;

    @Shadow private class_642 field_3051;

    /**
     * Built anew on each init; cleanup runs before any instance is dropped.
     */
    @Unique
    private ServerGridWidget serverGridWidget;

    @Unique
    private SearchWidget searchWidget;

    /**
     * The grid's current selection. While it is null, the select, edit and delete buttons are
     * disabled.
     */
    @Unique
    private class_642 servergrid$selectedServer = null;

    /**
     * Static, so all instances of this screen share the same four worker threads.
     */
    @Unique
    private static final ExecutorService PING_EXECUTOR = Executors.newFixedThreadPool(4);

    protected MultiplayerScreenMixin(class_2561 title) {
        super(title);
    }

    @Inject(method = "method_25426", at = @At("TAIL"))
    private void servergrid$onInit(CallbackInfo ci) {

        // The original list widget is taken off the screen so that only the grid is shown and
        // receives input.
        if (this.field_3043 != null) {
            this.method_37066(this.field_3043);
        }

        // Init can run again on the same screen, so widgets from an earlier run are cleaned up and
        // removed before new ones are built.
        if (this.serverGridWidget != null) {
            this.serverGridWidget.cleanup();
            this.method_37066(this.serverGridWidget);
            this.serverGridWidget = null;
        }

        if (this.searchWidget != null) {
            this.method_37066(this.searchWidget);
            this.searchWidget = null;
        }

        this.servergrid$selectedServer = null;

        // The grid starts at y 32 and ends 64 pixels above the bottom. Example: height 240 gives
        // gridHeight 144, ending at 176.
        int gridY = 32;
        int gridHeight = this.field_22790 - 64 - 32;

        this.serverGridWidget = new ServerGridWidget(
                this.field_22787,
                (class_500) (Object) this,
                0,
                gridY,
                this.field_22789,
                gridHeight
        );

        this.serverGridWidget.setServerList(this.field_3040);
        this.serverGridWidget.setOnServerSelect(this::servergrid$onServerSelected);
        this.serverGridWidget.setOnServerConnect(this::servergrid$onServerConnect);

        this.method_37063(this.serverGridWidget);

        servergrid$replaceButtonCallbacks();

        servergrid$addSettingsButton();

        servergrid$updateButtonState();

        // Pings are started only after the grid has its server list.
        servergrid$pingAllServersAsync();
    }

    @Unique
    private void servergrid$addSettingsButton() {
        int buttonSize = 20;
        int margin = 8;

        // Places the settings button at the top-right with an 8-pixel margin and the search widget
        // one button and one margin to its left. Example: width 320 puts settings at x 292 and
        // search at x 264.
        int settingsButtonX = this.field_22789 - buttonSize - margin;
        int buttonY = margin;

        SettingsButton settingsButton = new SettingsButton(
                settingsButtonX,
                buttonY,
                buttonSize,
                button -> {
                    if (this.field_22787 != null) {
                        // The config screen receives this screen as an argument.
                        this.field_22787.method_1507(new ServerGridConfigScreen(this));
                    }
                }
        );

        this.method_37063(settingsButton);

        int searchX = settingsButtonX - margin - buttonSize;
        this.searchWidget = new SearchWidget(this.field_22787, searchX, buttonY);

        this.searchWidget.setOnSearchChanged(searchText -> {
            if (this.serverGridWidget != null) {
                this.serverGridWidget.setSearchFilter(searchText);
            }
        });

        this.method_37063(this.searchWidget);
    }

    @Unique
    private void servergrid$replaceButtonCallbacks() {

        // Each existing button is removed and rebuilt at the same position so that pressing it
        // acts on servergrid$selectedServer. The select button keeps its width; edit and delete
        // are rebuilt 74 wide.
        if (this.field_3050 != null) {
            this.method_37066(this.field_3050);
            this.field_3050 = class_4185.method_46430(
                    class_2561.method_43471("selectServer.select"),
                    button -> servergrid$onServerConnect(this.servergrid$selectedServer)
            ).method_46432(this.field_3050.method_25368()).method_46433(this.field_3050.method_46426(), this.field_3050.method_46427()).method_46431();
            this.method_37063(this.field_3050);
        }

        if (this.field_3041 != null) {
            this.method_37066(this.field_3041);
            this.field_3041 = class_4185.method_46430(
                    class_2561.method_43471("selectServer.edit"),
                    button -> servergrid$handleEditClick()
            ).method_46432(74).method_46433(this.field_3041.method_46426(), this.field_3041.method_46427()).method_46431();
            this.method_37063(this.field_3041);
        }

        if (this.field_3047 != null) {
            this.method_37066(this.field_3047);
            this.field_3047 = class_4185.method_46430(
                    class_2561.method_43471("selectServer.delete"),
                    button -> servergrid$handleDeleteClick()
            ).method_46432(74).method_46433(this.field_3047.method_46426(), this.field_3047.method_46427()).method_46431();
            this.method_37063(this.field_3047);
        }

        servergrid$updateButtonState();
    }

    @Unique
    private void servergrid$handleEditClick() {
        if (this.servergrid$selectedServer != null && this.field_22787 != null) {

            // The edit screen works on the copy in field_3051, built from the selected entry, so a
            // cancelled edit leaves the entry unchanged.
            this.field_3051 = new class_642(
                    this.servergrid$selectedServer.field_3752,
                    this.servergrid$selectedServer.field_3761,
                    class_642.class_8678.field_45611
            );
            this.field_3051.method_2996(this.servergrid$selectedServer);

            this.field_22787.method_1507(new class_422(
                    this,
                    class_2561.method_43471("selectServer.editTitle"),
                    this::servergrid$onServerEdited,
                    this.field_3051
            ));
        }
    }

    @Unique
    private void servergrid$onServerEdited(boolean confirmed) {
        // On confirm, the name, the address and then the rest via method_2996 are copied back onto
        // the selected entry itself. The entry is pinged again because its address may have
        // changed.
        if (confirmed && this.servergrid$selectedServer != null) {

            this.servergrid$selectedServer.field_3752 = this.field_3051.field_3752;
            this.servergrid$selectedServer.field_3761 = this.field_3051.field_3761;
            this.servergrid$selectedServer.method_2996(this.field_3051);
            this.field_3040.method_2987();

            if (this.serverGridWidget != null) {
                this.serverGridWidget.refreshEntries();
                servergrid$pingServerAsync(this.servergrid$selectedServer);
            }
        }

        // The screen returns here whether or not the edit was confirmed.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this);
        }
    }

    @Unique
    private void servergrid$handleDeleteClick() {
        if (this.servergrid$selectedServer != null && this.field_22787 != null) {
            String serverName = this.servergrid$selectedServer.field_3752;
            // The warning falls back to the address when the entry has no name.
            if (serverName == null) {
                serverName = this.servergrid$selectedServer.field_3761;
            }

            class_2561 message = class_2561.method_43471("selectServer.deleteQuestion");
            class_2561 warning = class_2561.method_43469("selectServer.deleteWarning", serverName);

            this.field_22787.method_1507(new class_410(
                    (confirmed) -> {
                        if (confirmed) {
                            // After removal, the selection is cleared and the grid index is set to
                            // −1 so that neither still refers to the deleted entry. The button
                            // update then disables the three buttons.
                            this.field_3040.method_2983(servergrid$selectedServer);
                            this.field_3040.method_2987();
                            this.servergrid$selectedServer = null;

                            if (this.serverGridWidget != null) {
                                this.serverGridWidget.refreshEntries();
                                this.serverGridWidget.setSelectedIndex(-1);
                            }

                            servergrid$updateButtonState();
                        }

                        if (this.field_22787 != null) {
                            this.field_22787.method_1507(this);
                        }
                    },
                    message,
                    warning,
                    class_2561.method_43471("selectServer.deleteButton"),
                    class_2561.method_43471("gui.cancel")
            ));
        }
    }

    @Unique
    private void servergrid$pingAllServersAsync() {
        if (this.field_3040 != null) {
            for (int i = 0; i < this.field_3040.method_2984(); i++) {
                class_642 server = this.field_3040.method_2982(i);
                servergrid$pingServerAsync(server);
            }
        }
    }

    @Unique
    private void servergrid$pingServerAsync(class_642 server) {
        // The ping runs on a pool thread rather than the calling thread. Any exception is caught
        // and discarded, so a failed ping leaves no trace.
        PING_EXECUTOR.submit(() -> {
            try {
                if (this.field_3037 != null && this.field_22787 != null) {
                    // The backend is rebuilt from the current value of the option on every ping.
                    class_12239 backend = class_12239.method_75867(this.field_22787.field_1690.method_1639());
                    this.field_3037.method_3003(server, () -> {}, () -> {}, backend);
                }
            } catch (Exception e) {

            }
        });
    }

    @Unique
    private void servergrid$onServerSelected(class_642 serverInfo) {
        this.servergrid$selectedServer = serverInfo;
        servergrid$updateButtonState();
    }

    @Unique
    private void servergrid$onServerConnect(class_642 serverInfo) {
        // A null selection is ignored, not connected.
        if (serverInfo != null) {
            servergrid$connectToServer(serverInfo);
        }
    }

    @Unique
    private void servergrid$connectToServer(class_642 serverInfo) {
        if (this.field_22787 != null) {
            class_412.method_36877(
                    this,
                    this.field_22787,
                    class_639.method_2950(serverInfo.field_3761),
                    serverInfo,
                    false,
                    null
            );
        }
    }

    @Unique
    private void servergrid$updateButtonState() {
        // The three buttons are enabled only while a server is selected.
        boolean hasSelection = this.servergrid$selectedServer != null;

        if (this.field_3050 != null) {
            this.field_3050.field_22763 = hasSelection;
        }

        if (this.field_3041 != null) {
            this.field_3041.field_22763 = hasSelection;
        }

        if (this.field_3047 != null) {
            this.field_3047.field_22763 = hasSelection;
        }
    }

    @Override
    public void method_25410(int width, int height) {

        // The grid is cleaned up and both widget references and the selection are cleared before
        // super runs, so a later init finds nothing old to remove.
        if (this.serverGridWidget != null) {
            this.serverGridWidget.cleanup();
            this.serverGridWidget = null;
        }

        if (this.searchWidget != null) {
            this.searchWidget = null;
        }

        this.servergrid$selectedServer = null;

        super.method_25410(width, height);
    }

    @Inject(method = "method_25432", at = @At("TAIL"))
    private void servergrid$onRemoved(CallbackInfo ci) {
        // Only cleanup is run here; the reference is kept.
        if (this.serverGridWidget != null) {
            this.serverGridWidget.cleanup();
        }
    }

    /**
     * Cancelling skips the original refresh. Here field_3040 is reloaded via method_2981, rebound
     * to the grid, shown again and pinged.
     */
    @Inject(method = "method_2534", at = @At("HEAD"), cancellable = true)
    private void servergrid$onRefresh(CallbackInfo ci) {

        if (this.field_3040 != null) {
            this.field_3040.method_2981();
        }

        if (this.serverGridWidget != null) {
            this.serverGridWidget.setServerList(this.field_3040);
            this.serverGridWidget.refreshEntries();
            servergrid$pingAllServersAsync();
        }

        ci.cancel();
    }

    /**
     * Cancelling skips the original. If an entry already has the same address it is updated in
     * place via method_44292; otherwise the new entry is appended, so an address is not listed
     * twice. The screen returns here in both cases.
     */
    @Inject(method = "method_20379", at = @At("HEAD"), cancellable = true)
    private void servergrid$onAddEntry(boolean confirmedAction, CallbackInfo ci) {
        if (confirmedAction && this.field_3051 != null) {
            class_642 existing = this.field_3040.method_44296(this.field_3051.field_3761);
            if (existing != null) {
                existing.method_44292(this.field_3051);
            } else {
                this.field_3040.method_2988(this.field_3051, false);
            }
            this.field_3040.method_2987();

            if (this.serverGridWidget != null) {
                this.serverGridWidget.refreshEntries();
                servergrid$pingServerAsync(this.field_3051);
            }
        }

        if (this.field_22787 != null) {
            this.field_22787.method_1507(this);
        }

        ci.cancel();
    }

    /**
     * The click coordinates go to the search widget first, then normal handling runs, and its
     * result is returned.
     */
    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        if (this.searchWidget != null) {
            this.searchWidget.onScreenClick(click.comp_4798(), click.comp_4799());
        }
        return super.method_25402(click, doubled);
    }
}
