/*
 * Shows a numbered list of Toggle options. Each row has a status line and one of three markers: a
 * fix button, a success icon or a fail icon. The marker and status come from the toggle's
 * isEnabled, isAdjustable and isAvailable flags. Tapping fix calls apply on the toggle and swaps
 * the button for the success icon.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syroro.fixandclean.App;
import com.syroro.fixandclean.R;

import java.util.List;

import app.model.toggle.Toggle;

public class BatteryOptionAdapter extends BaseAdapter {

     public List<Toggle> options;
     public LayoutInflater inflater;

     public BatteryOptionAdapter (Context context , List<Toggle> options){   // สร้าง Adapter โดย Layoutinflater ใช้อ่าน ข้อมูล xml สำหรับแสดง list ของ option
         this.inflater = LayoutInflater.from(context);
         this.options = options;

     }
    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
         return options.get(position);
    }

    @Override
    public long getItemId(int position) {
         return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A fresh row is inflated on each call and the recycled view argument is not used. So the
        // icon swap made by a fix tap lasts only until the row is built again.
        View v = inflater.inflate(R.layout.battery_option, null, false);
        final Toggle toggle = options.get(position);


        TextView textView = v.findViewById(R.id.name);
        Button fix = v.findViewById(R.id.fixBtn);
        ImageView right = v.findViewById(R.id.success);
        ImageView fail = v.findViewById(R.id.fail);
        TextView status = v.findViewById(R.id.status);

        // Numbering is one-based, so position 0 reads "1. " followed by the title.
        textView.setText((position+1)+ ". "+ toggle.getTitle());
        if(toggle.isEnabled()){     // เช็คสถานะว่า เปิดอยู่มั้ย
            // An enabled toggle shows its hint in pink. A non-adjustable one also gets the
            // localized manually string appended in parentheses.
            status.setTextColor(Color.parseColor("#C01D5C"));
            status.setText(toggle.isAdjustable()?toggle.getHint():toggle.getHint()+" ("+ App.getAppString(R.string.manually)+")");  // เช็คว่าสามารถ แก้ไข toggle ได้ไหม
        }else {
            // A disabled toggle shows its status text in teal instead of the hint.
            status.setText(toggle.getStatusText());
            status.setTextColor(Color.parseColor("#00B6B9"));
        }

        fix.setOnClickListener(new View.OnClickListener() {  // เมื่อ user ต้องการ fix
            @Override
            public void onClick(View v) {
                // Applies the toggle first, then hides the button and shows the success icon. The
                // fail icon is not touched here.
                toggle.apply();
                fix.setVisibility(View.GONE);
                right.setVisibility(View.VISIBLE);
            }
        });
        fix.setVisibility(isFixable(toggle) ? View.VISIBLE : View.GONE);   //  ถ้า logic isFixable คืน true จะแสดงปุ่ม fix ถ้าไม่ให้ซ่อน
        // A toggle that can't be fixed shows success when it is disabled and fail when it is
        // enabled. A fixable toggle (available, adjustable and enabled) shows only the fix button,
        // with both icons hidden.
        right.setVisibility(!isFixable(toggle) && !toggle.isEnabled() ? View.VISIBLE : View.GONE);
        fail.setVisibility(!isFixable(toggle) && toggle.isEnabled() ? View.VISIBLE : View.GONE);

        return v;
    }

    public final boolean isFixable(Toggle toggle){   // เงื่อนไข ถ้าทั้ง 3 เป็น true ให้ return กลับเป็น true
      return toggle.isAvailable() && toggle.isAdjustable() && toggle.isEnabled();
    }
}
