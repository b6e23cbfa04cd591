/*
 * Lists saved ScheduleSettings modes in a RecyclerView. Each row has a selection radio, a title,
 * the screen timeout text and six state icons inside a description area that can be opened and
 * closed. A mode's wifiOnly flag drives this: true means the row is collapsed. All three click
 * handlers cast the listener to BatterySaverActivity.BatterySaverListenerImpl and work on that
 * activity's modes, selectedPosition, modeAdapter and batteryStore. Tapping a row toggles it open
 * or closed, tapping the description opens the editor, and tapping the radio writes the mode into
 * system settings, makes it the only enabled mode and saves the list.
 */
package app.adapters;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syroro.fixandclean.App;
import com.syroro.fixandclean.R;
import com.syroro.fixandclean.activities.BatteryEditActivity;
import com.syroro.fixandclean.activities.BatterySaverActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import app.model.ScheduleSettings;
import app.prefs.AppPrefs;

public class BatterySaverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public Context context;
    /**
     * Binding reads this list, but the click handlers read and write the activity's modes list
     * instead.
     */
    public List<ScheduleSettings> modes;
    public BatterySaverListener listener;

    public class BatterySaverViewHolder extends RecyclerView.ViewHolder{

        public LinearLayoutCompat saverLayout, descriptionLayout;
        public RadioButton radioButton;
        public TextView titleView, timeView;
        public ImageView arrowView, brightnessIcon, wifiIcon, bluetoothIcon, dataIcon, rotateIcon, vibrationIcon;

        public BatterySaverViewHolder(@NonNull View itemView) {
            super(itemView);
            saverLayout = itemView.findViewById(R.id.viewSaver);
            descriptionLayout = itemView.findViewById(R.id.viewDescriptionBattery);
            radioButton = itemView.findViewById(R.id.radioButtonBattery);
            titleView = itemView.findViewById(R.id.tvTitleBattery);
            timeView = itemView.findViewById(R.id.tvTimeOffScreen);
            arrowView = itemView.findViewById(R.id.imgArrowBattery);
            brightnessIcon = itemView.findViewById(R.id.imgBrightness);
            wifiIcon = itemView.findViewById(R.id.imgWifi);
            bluetoothIcon = itemView.findViewById(R.id.imgBluetooth);
            dataIcon = itemView.findViewById(R.id.imgData);
            rotateIcon = itemView.findViewById(R.id.imgRotate);
            vibrationIcon = itemView.findViewById(R.id.imgVibration);
        }
    }

    public BatterySaverAdapter(Context context, List<ScheduleSettings> modes, BatterySaverListener listener){
        this.context = context;
        this.modes = modes;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position;
    }

    @Override
    public int getItemCount() {
        return modes.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_battery, parent, false);
        return new BatterySaverAdapter.BatterySaverViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof BatterySaverViewHolder){
            ScheduleSettings mode = modes.get(position);
            BatterySaverViewHolder viewHolder = (BatterySaverViewHolder) holder;
            viewHolder.radioButton.setChecked(mode.enabled);
            viewHolder.titleView.setText(mode.label);
            // minute holds milliseconds. Values below 60000 show in seconds and larger ones in
            // whole minutes: 30000 gives 30, and 150000 gives 2 after integer division.
            viewHolder.timeView.setText(mode.minute < 60 * 1000 ? String.format(context.getString(R.string.screen_timout_second), (mode.minute / 1000)) : String.format(context.getString(R.string.screen_timout_minute), (mode.minute / (60 * 1000))));

            // wifiOnly true shows the down arrow and hides the description. False shows the up
            // arrow and the description.
            if(mode.wifiOnly){
                viewHolder.arrowView.setImageResource(R.drawable.ic_arrow_down);
                viewHolder.descriptionLayout.setVisibility(View.GONE);
            } else{
                viewHolder.arrowView.setImageResource(R.drawable.ic_arrow_up);
                viewHolder.descriptionLayout.setVisibility(View.VISIBLE);
            }

            // chargingOnly picks the auto brightness icon. Otherwise a nonzero hour shows medium
            // and zero shows low.
            viewHolder.brightnessIcon.setImageResource(mode.chargingOnly ? R.drawable.ic_brightness_auto : mode.hour != 0 ? R.drawable.ic_brightness_medium : R.drawable.ic_brightness_low);
            // Each remaining flag picks a green or gray icon: notify for wifi, vibrate for
            // bluetooth, sound for data, repeat for rotation and silent for vibration. The radio
            // handler applies these same flags to the matching settings.
            viewHolder.wifiIcon.setImageResource(mode.notify ? R.drawable.ic_wifi_green : R.drawable.ic_wifi_gray);
            viewHolder.bluetoothIcon.setImageResource(mode.vibrate ? R.drawable.ic_bluetooth_green : R.drawable.ic_bluetooth_gray);
            viewHolder.dataIcon.setImageResource(mode.sound ? R.drawable.ic_up_down_green : R.drawable.ic_up_down_gray);
            viewHolder.rotateIcon.setImageResource(mode.repeat ? R.drawable.ic_rotation_green : R.drawable.ic_rotation_gray);
            viewHolder.vibrationIcon.setImageResource(mode.silent ? R.drawable.ic_vibration_green : R.drawable.ic_vibration_gray);

            viewHolder.saverLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ย่อ/ขยายแถวที่กด แถวอื่นย่อทั้งหมด
                    BatterySaverActivity.BatterySaverListenerImpl listenerImpl = (BatterySaverActivity.BatterySaverListenerImpl) listener;
                    BatterySaverActivity activity = listenerImpl.activity;
                    // Remembers the tapped row so the description handler can collapse it later.
                    activity.selectedPosition = position;
                    // Only the tapped row can end up open, and only if it was collapsed. With row
                    // 1 open, tapping row 1 again leaves every row collapsed.
                    for (int i = 0; i < activity.modes.size(); i++) {
                        if (i == position && activity.modes.get(i).wifiOnly) {
                            activity.modes.get(i).wifiOnly = false;
                        } else {
                            activity.modes.get(i).wifiOnly = true;
                        }
                    }
                    activity.modeAdapter.notifyDataSetChanged();
                }
            });

            viewHolder.descriptionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // เปิดหน้าแก้ไขโหมด
                    BatterySaverActivity.BatterySaverListenerImpl listenerImpl = (BatterySaverActivity.BatterySaverListenerImpl) listener;
                    BatterySaverActivity activity = listenerImpl.activity;
                    int selectedPosition = activity.selectedPosition;
                    // -1 means no row has been tapped yet. Otherwise the remembered row is marked
                    // collapsed, with no refresh requested here.
                    if (selectedPosition != -1) {
                        activity.modes.get(selectedPosition).wifiOnly = true;
                    }
                    // The editor receives the bound position and that mode's version.
                    activity.startActivity(BatteryEditActivity.newIntent(activity, position, activity.modes.get(position).version));
                }
            });

            viewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ใช้ค่าของโหมดที่เลือกกับระบบ
                    BatterySaverActivity.BatterySaverListenerImpl listenerImpl = (BatterySaverActivity.BatterySaverListenerImpl) listener;
                    BatterySaverActivity activity = listenerImpl.activity;
                    ScheduleSettings selected = activity.modes.get(position);
                    // The timeout is written straight through in milliseconds. This and the other
                    // Settings.System writes need the app to hold permission to modify system
                    // settings.
                    Settings.System.putInt(activity.getContentResolver(), "screen_off_timeout", selected.minute);
                    // 1 is automatic brightness, 0 manual.
                    Settings.System.putInt(activity.getContentResolver(), "screen_brightness_mode", selected.chargingOnly ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    // A brightness level is only written in manual mode. hour is treated as a
                    // percentage and scaled to 0–255, so 50 gives 50*255/100 = 127.
                    if (!selected.chargingOnly) {
                        Settings.System.putInt(activity.getContentResolver(), "screen_brightness", selected.hour * 255 / 100);
                    }
                    ((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(selected.notify);
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    // getDefaultAdapter returns null on devices without Bluetooth, so the
                    // Bluetooth step is skipped there.
                    if (bluetoothAdapter != null) {
                        if (selected.vibrate) {
                            bluetoothAdapter.enable();
                        } else {
                            bluetoothAdapter.disable();
                        }
                    }
                    // เปิด/ปิด mobile data ผ่าน API ที่ซ่อนอยู่ ถ้าไม่สำเร็จก็ข้ามไป
                    try {
                        // Reflection reads the ConnectivityManager's private mService field and
                        // calls setMobileDataEnabled on it with the sound flag. Any exception,
                        // such as a missing field or method, is swallowed so the remaining
                        // settings are still applied.
                        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                        Field serviceField = Class.forName(connectivityManager.getClass().getName())
                                .getDeclaredField("mService");
                        serviceField.setAccessible(true);
                        Object service = serviceField.get(connectivityManager);
                        Method setMobileDataEnabled = Class.forName(service.getClass().getName())
                                .getDeclaredMethod("setMobileDataEnabled", boolean.class);
                        setMobileDataEnabled.setAccessible(true);
                        setMobileDataEnabled.invoke(service, selected.sound);
                    } catch (Exception e) {}
                    // repeat turns global automatic sync on or off.
                    ContentResolver.setMasterSyncAutomatically(selected.repeat);
                    // silent only switches the ringer to vibrate. When it is false, the ringer
                    // mode is left as it was.
                    if (selected.silent) {
                        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                    }
                    // Removes any stored battery_saver preference before the new selection is
                    // saved.
                    AppPrefs.getPrefs().edit().remove("battery_saver").apply();
                    // Afterwards exactly one mode, the applied one, is enabled, and every row is
                    // collapsed.
                    for (int i = 0; i < activity.modes.size(); i++) {
                        activity.modes.get(i).enabled = i == position;
                        activity.modes.get(i).wifiOnly = true;
                    }
                    // The list is saved before the refresh, so the stored list and the redrawn
                    // rows show the same enabled mode.
                    activity.batteryStore.saveBatterySaverList(activity, activity.modes);
                    activity.modeAdapter.notifyDataSetChanged();
                    Toast.makeText(App.getContext(), App.getContext().getResources().getString(R.string.mode_apllied), Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    public interface BatterySaverListener{

    }
}
