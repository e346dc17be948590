/*
 * Holds the state of the device-name wizard step and applies the name to the device. setPreset
 * fixes which device and preset list the step uses and shows NameSetView. saveName sends a new
 * name; on success, or when nothing changed, showStep leaves the page. When chained, leaving
 * queues the language page for the same device, so naming leads into the language change, with
 * DeviceNamePreset supplying the device id, title, message, preset list and whether a custom name
 * is required.
 */
package com.talnovel.connect.control.ui.settings.wizard.name;

import com.talnovel.connect.R;
import com.talnovel.connect.control.AppResources;
import com.talnovel.connect.control.ErrorReporter;
import com.talnovel.connect.control.ProgressController;
import com.talnovel.connect.control.StringUtils;
import com.talnovel.connect.control.command.Device;
import com.talnovel.connect.control.command.DeviceProvider;
import com.talnovel.connect.control.c.ErrorDialog;
import com.talnovel.connect.control.c.ErrorInfo;
import com.talnovel.connect.control.pages.adapter.IconSimpleItem;
import com.talnovel.connect.control.ui.ViewNavigator;
import com.talnovel.connect.control.ui.settings.wizard.ChainedWizardAction;
import com.talnovel.connect.control.ui.settings.wizard.WizardManager;
import com.talnovel.connect.control.ui.settings.wizard.WizardPage;
import com.talnovel.connect.control.ui.settings.wizard.WizardStep;
import com.talnovel.connect.control.ui.settings.wizard.language.LanguageWizardPage;

import java.util.List;

public class NameWizardPage extends WizardPage {
    private String deviceId;
    /**
     * Name read from the device in setPreset, or empty if there is no device; saveName skips the
     * device call when the entered name equals it exactly.
     */
    private String deviceName;
    private DeviceNamePreset preset;

    public NameWizardPage() {
        this.deviceName = "";
        this.deviceId = "";
    }

    @Override
    public void unregisterNetworkListener() {
        super.unregisterNetworkListener();
    }

    /**
     * A null preset is ignored. This also keeps the factory built in enter(), whose base getPreset
     * returns null, from resetting the page when that factory is constructed.
     */
    public void setPreset(DeviceNamePreset preset) {
        if (preset == null) {
            return;
        }
        this.preset = preset;
        // The preset's name serves as the device id for every later lookup.
        this.deviceId = preset.getPresetName();
        this.deviceName = "";
        Device device = DeviceProvider.getDevice(this.deviceId);
        if (device != null) {
            this.deviceName = device.getDeviceName();
        }


        // Shows the name view with the preset's title instead of the factory's default title.
        forwardTo(new WizardStep() {
            @Override
            public void enter() {
                ViewNavigator.navigateTo(new NameSetView.NameSetViewFactory() {
                    @Override
                    public String getTitle() {
                        return NameWizardPage.this.preset.getTitle();
                    }
                });
            }

            @Override
            public String getTitle() {
                return "Name: Start";
            }
        });
    }

    public void saveName(String name) {
        // An empty or unchanged name sends nothing and leaves at once. A changed name is sent
        // behind a progress indicator, and only status 200 leaves the page. Any other status, or a
        // missing device, shows an error and keeps the name view open for another try.
        if ((!StringUtils.isEmpty(name)) && (!StringUtils.equalsExact(name, this.deviceName))) {
            Device device = DeviceProvider.getDevice(this.deviceId);
            if (device != null) {
                ProgressController.raise(new ProgressController(16));

                device.setDeviceName(name, new Device.ResultCallback() {
                    @Override
                    public void onResult(int result) {
                        ProgressController.dismiss(16);
                        if (result == 200) {
                            showStep();
                        } else {
                            ErrorInfo error = new ErrorInfo(
                                AppResources.getString(R.string.error_controller_operation_failed_message));
                            ErrorDialog.show(error);
                            ErrorReporter.sendError("Generic: Device Name");
                        }
                    }
                });
            } else {
                ErrorInfo error = new ErrorInfo(
                    AppResources.getString(R.string.error_controller_operation_failed_message));
                ErrorDialog.show(error);
                ErrorReporter.sendError("Generic: Device Name");
            }
        } else {
            showStep();
        }
    }

    private void showStep() {
        if (isChained()) {
            // Reads the id from preset, so a preset must have been set before a chained exit.
            final String id = this.preset.getPresetName();
            ChainedWizardAction loop = new ChainedWizardAction() {
                @Override
                public int runStep() {
                    // Marks the language page as chained, then setDeviceId starts it at once
                    // through initLanguage; the progress with id 16 is dismissed after that.
                    LanguageWizardPage language = (LanguageWizardPage) WizardManager.getOrCreatePage(
                            LanguageWizardPage.class);
                    language.setExtra(R.id.wizard_attachment_chained, Boolean.valueOf(true));
                    language.setDeviceId(id);
                    ProgressController.dismiss(16);
                    return 2;
                }
            };
            appendToChain(loop);
        }
        runExitChain();
    }

    /**
     * True when there is no preset or the preset asks for a custom name; NameSetView shows a back
     * button and honors back only then.
     */
    public boolean needsName() {
        return (this.preset == null) || this.preset.isCustomName();
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    /**
     * Dereferences preset, so setPreset must have run with a non-null preset first.
     */
    public String getMessage() {
        return this.preset.getMessage();
    }

    /**
     * Without a preset the list is left as it is.
     */
    public void populate(List items) {
        if (this.preset != null) {
            this.preset.populate(items);
        }
    }

    @Override
    public int getPageId() {
        return 1;
    }

    /**
     * Describes the device being named: presetName is its device id, and subclasses decide through
     * isCustomName whether a custom name is required. The message, title and the twenty preset
     * room names can be reused or overridden.
     */
    public static abstract class DeviceNamePreset {
        protected String presetName;

        public String getPresetName() {
            return this.presetName;
        }

        public void populate(List items) {
            addPresetItems(items);
        }

        /**
         * Twenty room names, in the order they appear in the list.
         */
        public static final int[] presetNameIds = {R.string.device_name_value_bathroom, R.string.device_name_value_bedroom, R.string.device_name_value_deck, R.string.device_name_value_den, R.string.device_name_value_dining, R.string.device_name_value_family, R.string.device_name_value_foyer, R.string.device_name_value_garage, R.string.device_name_value_garden, R.string.device_name_value_guest, R.string.device_name_value_hallway, R.string.device_name_value_kitchen, R.string.device_name_value_library, R.string.device_name_value_living, R.string.device_name_value_master, R.string.device_name_value_office, R.string.device_name_value_patio, R.string.device_name_value_play, R.string.device_name_value_pool, R.string.device_name_value_theater};

        /**
         * Appends one IconSimpleItem per preset name to the given list, using the same item style
         * and background as the language options.
         */
        public static void addPresetItems(List items) {
            for (int id : presetNameIds) {
                IconSimpleItem item = new IconSimpleItem(AppResources.getString(id), 0);
                item.setStyle(R.layout.item_preset_option);
                item.setBackgroundRes(R.drawable.ap_background);
                items.add(item);
            }
        }

        public DeviceNamePreset(String name) {
            this.presetName = name;
        }

        public String getMessage() {
            return AppResources.getString(R.string.name_set_message_room);
        }

        public abstract boolean isCustomName();

        public String getTitle() {
            String title = AppResources.getString(R.string.device_name);
            return title;
        }
    }
}
