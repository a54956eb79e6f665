/*
 * Shows a Swing progress window on its own thread. The import side only writes the volatile
 * fields, and run copies message, range and position into a label and bar every 200 ms until
 * requestCanceling sets the flag. The window is built on the first loop pass and disposed when the
 * loop ends, and the flag is cleared on exit so the same instance can be run again.
 */
package com.velnetec.toolkit;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * 导入进度窗口: 在单独的线程中运行(导入占用SWT线程), 显示进度信息和进度条, 直到请求取消
 */
public class ProgressReporter implements Runnable {

	private volatile String message = "";
	private volatile int min = 0;
	private volatile int max = 100;
	private volatile int position = 0;
	private volatile boolean canceling = false;

	public void reportProgressMessage(String message) {
		this.message = message;
	}

	public void setTaskRange(int min, int max) {
		this.min = min;
		this.max = max;
	}

	/**
	 * 当前进度位置, 在setTaskRange给出的范围内(例如当前行号)
	 */
	public void setProgressPercent(int position) {
		this.position = position;
	}

	/**
	 * 关闭进度窗口, 不影响导入本身; 可重复调用
	 */
	public void requestCanceling() {
		canceling = true;
	}

	public void run() {
		JFrame frame = null;
		JLabel label = null;
		JProgressBar bar = null;
		try {
			while (!canceling) {
				// Built inside the loop, so an instance canceled before its first pass never opens
				// a window.
				if (frame == null) {
					frame = new JFrame("导入进度");
					label = new JLabel(message);
					bar = new JProgressBar();
					bar.setStringPainted(true);
					frame.getContentPane().add(label, BorderLayout.NORTH);
					frame.getContentPane().add(bar, BorderLayout.CENTER);
					frame.setSize(400, 90);
					frame.setLocationRelativeTo(null);
					frame.setVisible(true);
				}
				label.setText(message);
				bar.setMinimum(min);
				bar.setMaximum(max);
				// Values are applied as set, so a position outside the range given to setTaskRange
				// is left to JProgressBar to clamp.
				bar.setValue(position);
				Thread.sleep(200);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 为下一次导入复位
			canceling = false;
			if (frame != null) {
				frame.dispose();
			}
		}
	}

}
