/*
 * Builds the pointer settings page, with switches and seek bars for a digital circle, a spotlight,
 * a magnifier, an air mouse and shared pointer options, each wired to fields of the shared
 * AppBaseConfig object. InitWindows looks up the views, attaches the listeners and posts layout
 * fixes. InitWindowFocusChanged later loads the config values into the controls and only then sets
 * _bInitFragment, so the switch listeners ignore the setChecked calls made while restoring. Seek
 * bar listeners update the label, the config field and the preview on each change, and call
 * setConfig when a drag ends. Switch listeners write 0 or 1 and call setConfig at once.
 */
package com.welvadex.fragments;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.welvadex.configs.SystemConfig;
import com.welvadex.presenter.AppBaseConfig;
import com.welvadex.presenter.MirrorImageView;
import com.welvadex.presenter.R;
import com.welvadex.utils.ColorPickGradient;
import com.welvadex.views.CircleView;
import com.welvadex.views.MagnifierView;
import com.welvadex.views.SpotlightView;

import java.io.File;

public class PointerFragment extends BaseFragment {

	// 放大镜相关
	MagnifierView _MagnifierCircle;
	Switch _MagnifySwitch;
	Switch _MagnifyKeep;
	TextView _MagnifySizeText;
	SeekBar _MagnifySizeBar;
	SeekBar _MagnifyColorBar;
	TextView _MagnifyColorText;

	


	// 数字圆球
	CircleView _DigitalCircle;
	Switch _DigitalSwitch;
	Switch _DigitalKeep;
	TextView _DigitalSizeText;
	SeekBar _DigitalSizeBar;
	private SeekBar _DigitalColorBar;
	

	// 聚光灯
	SpotlightView _SpotCircle;
	Switch _SpotlightSwitch;
	Switch _SpotlightKeep;
	TextView _SpotSizeText;
	SeekBar _SpotSizeBar;
	TextView _SpotOpaText;		// 不透明度
	SeekBar _SpotDarknessSeekBar;
	
	
	// 空中鼠标
	Switch _MouseSwitch;
	
	// 所有指针
	Switch _AntilostSwitch;
	TextView _PointerSpeedText;
	SeekBar _PointerSpeedBar;
	

	
	
	boolean _bInitFragment = false;		// 如果初始化窗口，那么switch事件不应该真的去设置！
	
	@Override
	protected int getLayoutViewId() {
		return R.layout.pointerfragment;
	}
	
	@Override
	protected void findViews(View view) {
	}
	
	@Override
	public void InitWindows() {
		_bInitFragment = false;			// false表示初始化一些参数，但是不会去设置参数。避免误操作。
		
		// Each init method assigns the view fields and attaches listeners. InitWindowFocusChanged
		// dereferences those fields, so it must run after this method or it throws
		// NullPointerException.
		initDigital();
		initSpotlight();
		initMagnify();
		initAirMouse();
		InitAllPointer();
	}

	
	/// 数字圆球:
	private void initDigital()
	{
		Log.d("tag" , "###########initDigital");
		_DigitalCircle = mRootView.findViewById(R.id.id_digital_circle);
		_DigitalSwitch = mRootView.findViewById(R.id.id_switch_digital);
		SwitchEvent(_DigitalSwitch);
		_DigitalKeep = mRootView.findViewById(R.id.id_switch_digital_keep);
		SwitchEvent(_DigitalKeep);
		initDigitalSizeBar();
		initDigitalColorBar();
		
		// Posts a layout pass for the preview picture. InitWindowFocusChanged posts the same call
		// again, so the bounds are recomputed each time it runs.
		AdjustImageViewLayout(R.id.id_digital_page, R.id.id_flayout_digital);
	}
	
	private void initDigitalSizeBar()
	{
		_DigitalSizeBar = mRootView.findViewById(R.id.id_digital_size);
		_DigitalSizeText = mRootView.findViewById(R.id.id_digital_size_text);
		
		FillLeftParentWidth(_DigitalSizeBar, 270, 120); //参数为：自己本来的宽，想要自己铺成的宽
		
		_DigitalSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				// The progress is shown as a percentage and written into the shared config, then
				// the preview is invalidated so it redraws. This also runs when
				// InitWindowFocusChanged calls setProgress.
				_DigitalSizeText.setText(progress + "%");
				AppBaseConfig.getBaseConfig()._DigitalSize = progress;
				_DigitalCircle.invalidate();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				System.out
						.println("com.example.screenBrightnessTest.MyActivity.onStartTrackingTouch");
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				System.out
						.println("com.example.screenBrightnessTest.MyActivity.onStopTrackingTouch");
				// setConfig is reached only when a drag ends, not on every progress step, so a
				// programmatic setProgress call never reaches it.
				AppBaseConfig.getBaseConfig().setConfig();
			}

		});
	}
	
	private void initDigitalColorBar()
	{
		_DigitalColorBar = mRootView.findViewById(R.id.id_seekbar_digital_color);
		FillLeftParentWidth(_DigitalColorBar, 270, 120); 
		
		// The shader is rebuilt from the drawable's current size, so the gradient runs from the
		// top-left to the bottom-right corner of the bar at whatever width FillLeftParentWidth
		// gives it. REPEAT tiles the colours beyond that span.
		ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {  
		    @Override  
		    public Shader resize(int width, int height) {  
		        return new LinearGradient( 
						0, 
						0, 
						width, 
						height, 
						ColorPickGradient.PICKCOLORBAR_COLORS, 
						ColorPickGradient.PICKCOLORBAR_POSITIONS, 
						Shader.TileMode.REPEAT);  
		    }  
		};
		
		PaintDrawable p = new PaintDrawable();  
		p.setShape(new RectShape());  
		p.setCornerRadius(4);  
		p.setShaderFactory(sf);   
		_DigitalColorBar.setProgressDrawable(p);

		_DigitalColorBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				AppBaseConfig.getBaseConfig()._DigitalColor = progress;
				// The config keeps the raw progress, while the colour comes from its fraction of
				// the bar's maximum. For example, progress 25 with a max of 100 passes 0.25 to
				// getSeekBarColor.
				float fp = (float) progress / (float) _DigitalColorBar.getMax();
				_DigitalCircle.SetBorderColor(AppBaseConfig.getSeekBarColor(fp));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				AppBaseConfig.getBaseConfig().setConfig();
			}
		});
	}
	
	
	/// 定义一个聚光灯:
	private void initSpotlight()
	{
		_SpotCircle = mRootView.findViewById(R.id.id_spotlight_circle);
		_SpotlightSwitch = mRootView.findViewById(R.id.id_switch_spotlight);
		SwitchEvent(_SpotlightSwitch);
		_SpotlightKeep = mRootView.findViewById(R.id.id_switch_spotlight_keep);
		SwitchEvent(_SpotlightKeep);
		
		initSpotlightSizeBar();
		initSpotlightOpacityBar();
		AdjustImageViewLayout(R.id.id_spotlight_page, R.id.id_flayout_spotlight);
	}
	
	private void initSpotlightSizeBar()
	{
		_SpotSizeBar = mRootView.findViewById(R.id.id_spotlight_size);
		_SpotSizeText = mRootView.findViewById(R.id.id_spotlight_size_text);		
		FillLeftParentWidth(_SpotSizeBar, 270, 120);
		_SpotSizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				_SpotSizeText.setText(progress+"%");
				AppBaseConfig.getBaseConfig()._SpotlightSize = progress;
				_SpotCircle.invalidate();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				System.out
						.println("com.example.screenBrightnessTest.MyActivity.onStartTrackingTouch");
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				System.out
						.println("com.example.screenBrightnessTest.MyActivity.onStopTrackingTouch");
				AppBaseConfig.getBaseConfig().setConfig();
			}

		});
	} 
	
	private void initSpotlightOpacityBar()
	{
		_SpotDarknessSeekBar = mRootView.findViewById(R.id.id_seekbar_spotlight_opac);
		_SpotOpaText = mRootView.findViewById(R.id.id_spotlight_opac);
		FillLeftParentWidth(_SpotDarknessSeekBar, 270, 120);
		_SpotDarknessSeekBar
			.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Shows progress as a percentage, for example 45 becomes "45%", like the other bars.
					_SpotOpaText.setText(progress + "%");
					AppBaseConfig.getBaseConfig()._SpotlightDarkness = progress;
					_SpotCircle.invalidate(); // 刷新，会调用ondraw;
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					System.out
							.println("com.example.screenBrightnessTest.MyActivity.onStartTrackingTouch");
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					System.out
							.println("com.example.screenBrightnessTest.MyActivity.onStopTrackingTouch");
					AppBaseConfig.getBaseConfig().setConfig();
				}

			});
	}
	
	
	///////////////////////// 下面是镜子相关：
	private void initMagnify()
	{
		_MagnifierCircle = mRootView.findViewById(R.id.id_magnify_circle);
		_MagnifySwitch = mRootView.findViewById(R.id.id_switch_magnify);
		// The checked state is set before SwitchEvent attaches the listener, so this restore fires
		// no listener at all.
		_MagnifySwitch.setChecked(AppBaseConfig.getBaseConfig()._MagnifierSwitch == 1);
		SwitchEvent(_MagnifySwitch);
		
		_MagnifyKeep = mRootView.findViewById(R.id.id_switch_magnify_keep);
		_MagnifyKeep.setChecked(AppBaseConfig.getBaseConfig()._MagnifierKeep == 1);
		SwitchEvent(_MagnifyKeep);
		
		initMagnifySizeBar();
		initMagnifyColorBar();
		
		AdjustImageViewLayout(R.id.id_magnify_page, R.id.id_flayout_magnify);
	}
	
	private void initMagnifySizeBar()
	{
		_MagnifySizeBar = mRootView.findViewById(R.id.id_seekbar_magnify);
		_MagnifySizeText = mRootView.findViewById(R.id.id_magnify_size);
		FillLeftParentWidth(_MagnifySizeBar, 270, 120);
		_MagnifySizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
				_MagnifySizeText.setText(progress+"%");
				AppBaseConfig.getBaseConfig()._MagnifierSize = progress;
				_MagnifierCircle.invalidate();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				System.out
						.println("com.example.screenBrightnessTest.MyActivity.onStartTrackingTouch");
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				System.out
						.println("com.example.screenBrightnessTest.MyActivity.onStopTrackingTouch");
				AppBaseConfig.getBaseConfig().setConfig();
			}

		});
	}
	
	private void initMagnifyColorBar()
	{
		_MagnifyColorBar = mRootView.findViewById(R.id.id_seekbar_magnify_color);
		FillLeftParentWidth(_MagnifyColorBar, 270, 120); 
		
		ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {  
		    @Override  
		    public Shader resize(int width, int height) {  
		        return new LinearGradient( 
						0, 
						0, 
						width, 
						height, 
						ColorPickGradient.PICKCOLORBAR_COLORS, 
						ColorPickGradient.PICKCOLORBAR_POSITIONS, 
						Shader.TileMode.REPEAT);  
		    }  
		};
		
		PaintDrawable p = new PaintDrawable();  
		p.setShape(new RectShape());  
		p.setCornerRadius(4);  
		p.setShaderFactory(sf);   
		_MagnifyColorBar.setProgressDrawable(p);

		_MagnifyColorBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				AppBaseConfig.getBaseConfig()._MagnifierColor = progress;
				float fp = (float) progress / (float) _MagnifyColorBar.getMax();
				_MagnifierCircle.SetBorderColor(AppBaseConfig.getSeekBarColor(fp));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				AppBaseConfig.getBaseConfig().setConfig();
			}
		});
	}
	
	
	/////////////////////////// 中面是空中鼠标相关：
	private void initAirMouse()
	{
		ImageView ivLine = mRootView.findViewById(R.id.image_mouse_view);
		AdjustImageViewLayout(R.id.id_mouse_page, R.id.id_flayout_mouse);

		TextView labelMouse = mRootView.findViewById(R.id.label_mouse_pointer);

		SwitchEvent(_MouseSwitch = mRootView.findViewById(R.id.id_switch_mouse));
	}

	
	/////////////////////////// 下面是所有指针相关：
	private void InitAllPointer()
	{
		_AntilostSwitch = mRootView.findViewById(R.id.id_switch_antilost);
		SwitchEvent(_AntilostSwitch);

		initPointerSpeedBar();
	}
	
	private void initPointerSpeedBar()
	{
		_PointerSpeedBar = mRootView.findViewById(R.id.id_seekbar_pointer_speed);
		_PointerSpeedText = mRootView.findViewById(R.id.id_pointer_speed_text);
		FillLeftParentWidth(_PointerSpeedBar, 220, 160);
		_PointerSpeedBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Speed is shown as the bare number and stored on every change. There is no
				// preview to redraw here.
				_PointerSpeedText.setText("" + progress);
				AppBaseConfig.getBaseConfig()._PointerSpeed = progress;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				System.out.println("com.example.screenBrightnessTest.MyActivity.onStartTrackingTouch");
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				System.out.println("com.example.screenBrightnessTest.MyActivity.onStopTrackingTouch");
				AppBaseConfig.getBaseConfig().setConfig();
			}
		});
	}

	// 点击switch后的事件：
	private void SwitchEvent(final Switch aSwitch) {
		aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
				//避免参数误设置：
				if(false == _bInitFragment)
				{
					return;
				}

				// The switch is identified by its view id. Each known id maps to one 0/1 config
				// field, and an unknown id only logs.
				switch (aSwitch.getId()) {
				case R.id.id_switch_digital:
					AppBaseConfig.getBaseConfig()._DigitalSwitch = isChecked ? 1
							: 0;
					break;
				case R.id.id_switch_digital_keep:
					AppBaseConfig.getBaseConfig()._DigitalKeep = isChecked ? 1
							: 0;
					break;
				case R.id.id_switch_spotlight:
					AppBaseConfig.getBaseConfig()._SpotlightSwitch = isChecked ? 1
							: 0;
					break;
				case R.id.id_switch_spotlight_keep:
					AppBaseConfig.getBaseConfig()._SpotlightKeep = isChecked ? 1
							: 0;
					break;
				case R.id.id_switch_magnify:
					AppBaseConfig.getBaseConfig()._MagnifierSwitch = isChecked ? 1
							: 0;
					break;
				case R.id.id_switch_magnify_keep:
					AppBaseConfig.getBaseConfig()._MagnifierKeep = isChecked ? 1
							: 0;
					break;
				case R.id.id_switch_mouse:
					AppBaseConfig.getBaseConfig()._MouseSwitch = isChecked ? 1
							: 0;
					break;
				case R.id.id_switch_antilost:
					AppBaseConfig.getBaseConfig()._AntilostSwitch = isChecked ? 1
							: 0;
					// Toggling anti-lost also calls SetCenter on the second magnifier view. That
					// view must exist in the layout, because the lookup result is used without a
					// null check.
					MirrorImageView mv = (MirrorImageView) PointerFragment.this.mRootView
							.findViewById(R.id.id_magnify_circle2);
					mv.SetCenter();
					break;
				default:
					Log.d("TAG", "00000000000000000 ");
					break;
				}
				// Every change that passes the guard calls setConfig, the default case included. A
				// short toast then shows the config path followed by "OK" or "Not", depending on
				// whether that file exists.
				AppBaseConfig.getBaseConfig().setConfig();
				if(!new File(SystemConfig.configXmlPath.toString()).exists()){
					Toast.makeText(getActivity(), SystemConfig.configXmlPath.toString()+"Not", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getActivity(), SystemConfig.configXmlPath.toString()+"OK", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * 左侧铺满.注意，参数个数要和图片中的其他元素尺寸比例相同 //seekBar右侧有空隙，所以找到另一个参照物，使其右侧对准该参照系。参数：自己的宽、参照物的宽
	 **/
	private void FillLeftParentWidth(final View tempView, final int thisW, final int otherW) {
		// post queues the work on the UI thread, so the widths are read after the pending layout
		// pass rather than while they are still zero.
		tempView.post(new Runnable() {
			@Override
			public void run() {
				int x0 = mRootView.getWidth(); // （滑动条左右两边有间隙，所以滑动条的宽不够。解决：以某少图为参照来设置）
				int y0 = mRootView.getHeight();
				int x1 = tempView.getWidth();
				// Scales the bar's width by otherW/thisW, multiplying first so integer division
				// keeps precision. For example, width 540 with thisW 270 and otherW 120 gives
				// 540*120/270 = 240.
				x1 *= otherW;
				x1 /= thisW;
				// The new width is the root width minus that scaled amount. With a root width of
				// 1000 and the 240 above, it becomes 760.
				x0 -= x1;
				int top = tempView.getTop();
				int bottom = tempView.getBottom();
				int right = tempView.getRight();
				// The right edge stays fixed and only the left edge moves, so the bar stretches or
				// shrinks toward the left.
				tempView.layout(right - x0, top, right, bottom);			}
		});
	}
	
	/**
	 * 调整布局
	 */
	private void AdjustImageViewLayout(final int pageId, final int pointerId) {
		final LinearLayout pageLayout = mRootView
				.findViewById(pageId);
		
		// The page and frame sizes are read inside a posted Runnable so they reflect the current
		// layout. Each call posts a new Runnable.
		pageLayout.post(new Runnable() {
			@Override
			public void run() {
				final int page_width = pageLayout.getWidth();
				final int page_height = pageLayout.getHeight();
				
				// 微调，防止高度不够
				Log.d("tag","PointerFragment："  + "AdjustImageViewLayout" + pageId);
				FrameLayout imageFrame = mRootView
							.findViewById(pointerId);
				int old_w = imageFrame.getWidth();
				int old_h = imageFrame.getHeight();
				
				//获取图片的坐标和长宽
				int new_h = old_w * 480 / 1176;
				int new_left = imageFrame.getLeft();
				int new_top = imageFrame.getTop();
				int new_bottom = new_top + new_h;
				int new_right = imageFrame.getRight();
				
				// If three such heights exceed the page, a third of the page height is used
				// directly as the bottom coordinate. For example, page height 600 and new_h 240
				// give 720 > 600, so new_bottom becomes 200.
				if ((new_h * 3) > page_height) {
					new_bottom = page_height / 3;
					Log.d("h_bl","原来高："+old_h+"现在高："+new_h);
				}
				
				// move_y must be taken before imageFrame.layout runs, because that call changes
				// getBottom.
				int move_y = new_bottom - imageFrame.getBottom();
				imageFrame.layout(new_left, new_top, new_right, new_bottom);
				// On the digital page only, a text view shows the computed bounds and heights.
				if(R.id.id_flayout_digital == pointerId)
				{
					TextView t = mRootView .findViewById(R.id.id_digital_layout_test);
					t.setText("left:"+new_left+",top:"+new_top+",right:"+new_right+",bottom:"+new_bottom+"----原来高："+old_h+"现在高："+new_h+"区域高"+pageLayout.getHeight());
				}
				
				// 调整第一层
 				int count = pageLayout.getChildCount();
				for (int i = 0; i < count; i++) {
					View childCont = pageLayout.getChildAt(i);
					// The frame's children all receive the frame's new bounds. Every other child
					// of the page is cast to LinearLayout, so the page may hold only that frame
					// and LinearLayouts. Each LinearLayout is shifted by move_y to follow the
					// frame's bottom.
					if (childCont.getId() == pointerId) {
						FrameLayout fl = (FrameLayout) childCont;
						int count2 = fl.getChildCount();
						
						for (int k = 0; k < count2; ++k) {
							View fl_cont = fl.getChildAt(k);
							fl_cont.layout(new_left, new_top, new_right,
									new_bottom);
						}
						continue;
					}
					{	//移动栏山之下，至图片底部
						LinearLayout lineLayout = (LinearLayout) childCont;
						int top = lineLayout.getTop();
						top += move_y;
						int bottom = lineLayout.getBottom() + move_y;
						int right = lineLayout.getRight();
						int left = lineLayout.getLeft();
						lineLayout.layout(left,
								top,right,
								bottom);
					}
				}
				
				// 空中鼠标：把标签放到图中对应位置
				if (pointerId == R.id.id_flayout_mouse) {

					// The label anchor is a fixed fraction of the frame: 434/900 across and
					// 115/367 down. A 900 by 367 frame puts it at 434,115, and the label is then
					// raised by half its own height so it is centred on that point.
					int offsetX = (new_right - new_left) * 434 / 900;
					int offsetY = (new_bottom - new_top) * 115 / 367;

					TextView labelMouse = mRootView.findViewById(R.id.label_mouse_pointer);
					int textSizeX = labelMouse.getRight() - labelMouse.getLeft();
					int textSizeY = labelMouse.getBottom() - labelMouse.getTop();
					offsetY -= textSizeY / 2; // 文字居中
					labelMouse.layout(new_left + offsetX, new_top + offsetY,
							new_left + offsetX + textSizeX, new_top + offsetY + textSizeY);
				}
				
			}
		});
		
	}

	/**
	 * Restores every control from the config and reapplies the layout fixes. The switch listeners
	 * return early during these setChecked calls because the guard is still false.
	 */
	@Override
	public void InitWindowFocusChanged() {
		
		Log.d("tag", "InitWindowFocusChanged");
		// 数字圆球
		AdjustImageViewLayout(R.id.id_digital_page, R.id.id_flayout_digital);
		_DigitalSwitch.setChecked(AppBaseConfig.getBaseConfig()._DigitalSwitch == 1);
		// A setProgress call fires onProgressChanged only if the value differs from the current
		// progress. When it fires, it writes the same value back into the config and invalidates
		// the preview, without calling setConfig.
		_DigitalSizeBar.setProgress(AppBaseConfig.getBaseConfig()._DigitalSize);
		_DigitalSizeText.setText(AppBaseConfig.getBaseConfig()._DigitalSize+"%");
		_DigitalColorBar.setProgress(AppBaseConfig.getBaseConfig()._DigitalColor);	
		// The border colour is set directly here because the listener does not fire when the
		// stored value already equals the bar's progress.
		float fp = (float) AppBaseConfig.getBaseConfig()._DigitalColor / (float) _DigitalColorBar.getMax();
		_DigitalCircle.SetBorderColor(AppBaseConfig.getSeekBarColor(fp));
		_DigitalKeep.setChecked(AppBaseConfig.getBaseConfig()._DigitalKeep == 1);


		// 聚光灯
		AdjustImageViewLayout(R.id.id_spotlight_page, R.id.id_flayout_spotlight);
		_SpotlightSwitch.setChecked(AppBaseConfig.getBaseConfig()._SpotlightSwitch == 1);
		_SpotSizeBar.setProgress(AppBaseConfig.getBaseConfig()._SpotlightSize);
		_SpotSizeText.setText(AppBaseConfig.getBaseConfig()._SpotlightSize+"%");
		_SpotDarknessSeekBar.setProgress(AppBaseConfig.getBaseConfig()._SpotlightDarkness);
		_SpotOpaText.setText(AppBaseConfig.getBaseConfig()._SpotlightDarkness+"%");
		_SpotlightKeep.setChecked(AppBaseConfig.getBaseConfig()._SpotlightKeep == 1);

		// 放大镜
		AdjustImageViewLayout(R.id.id_magnify_page, R.id.id_flayout_magnify);
		_MagnifySwitch.setChecked(AppBaseConfig.getBaseConfig()._MagnifierSwitch == 1);
		_MagnifySizeBar.setProgress(AppBaseConfig.getBaseConfig()._MagnifierSize);
		_MagnifySizeText.setText(AppBaseConfig.getBaseConfig()._MagnifierSize+"%");
		_MagnifyColorBar.setProgress(AppBaseConfig.getBaseConfig()._MagnifierColor);	
		fp = (float) AppBaseConfig.getBaseConfig()._MagnifierColor / (float) _MagnifyColorBar.getMax();
		_MagnifierCircle.SetBorderColor(AppBaseConfig.getSeekBarColor(fp));
		// Both magnifier switches were already checked from the config in initMagnify, so these
		// calls only repeat that state after any later config change.
		_MagnifyKeep.setChecked(AppBaseConfig.getBaseConfig()._MagnifierKeep == 1);

		// 空中鼠标
		AdjustImageViewLayout(R.id.id_mouse_page, R.id.id_flayout_mouse);
		_MouseSwitch.setChecked(AppBaseConfig.getBaseConfig()._MouseSwitch == 1);

		// 所有指针
		_AntilostSwitch.setChecked(AppBaseConfig.getBaseConfig()._AntilostSwitch == 1);
		_PointerSpeedBar.setProgress(AppBaseConfig.getBaseConfig()._PointerSpeed);
		// This is the last control restored. The guard is lifted right after it, so from then on
		// the user's toggles write to the config.
		_PointerSpeedText.setText(""+ AppBaseConfig.getBaseConfig()._PointerSpeed);
		
		//避免参数误设置：
		_bInitFragment = true;
		Log.d("tag", "InitWindowFocusChanged2");
	}

	
}
