/*
 * Challenge-setup screen: the user steps a duration through 6, 12, 24 or 48 hours with two arrow
 * items, then confirms or cancels. One WrappedText form holds the arrows, the hours field, and the
 * confirm and cancel items, and its focus index 0 to 3 decides what onAction does. Confirming
 * starts a QueryThread that reads the hours text, challengeType and the static targetUserId.
 */
package unnamed;

import engine.base.GameCanvas;

public final class ChallengeScreen extends TitleScreen{ //挑战模式
	
	private WrappedText optionsForm;
	private String upLabel;
	private String downLabel;
	private String[] hourOptions;
	private  int hourIndex;
	private  int challengeType;
	private  long lastRequestTime;
	public  LabelValueRow hoursField;
	public static String targetUserId;
	
	public ChallengeScreen() {
		this.upLabel = "＞";
		this.downLabel = "＜";
		this.hourOptions =  new String[]{ "6", "12", "24", "48" };
		this.hourIndex =  0;
		this.challengeType =  1;
		this.lastRequestTime =  0;
		
		this.addTextItem("发起挑战", 25, this.contentY, 10);
		this.optionsForm = new WrappedText();
		this.optionsForm.setBounds(contentX,  contentY + 25, this.contentWidth, contentHeight - 8);
		this.optionsForm.wrapAround = false;
		this.optionsForm.lineSpacing = 6;
		this.optionsForm.padding = 8;
		this.font = Theme.smallFont;
		// Four fifths of the form width; the hours field gets a quarter of that, e.g. 200 gives
		// 160, then 40.
		int usableWidth = (this.optionsForm.width << 2) / 5;

		BaseItem item = new BaseItem(0, "持续时间：", Theme.plainFont);
		this.optionsForm.addItem(item);
		this.optionsForm.addText(this.downLabel, 4158986, Theme.baseFont);
		// The order of these focusables.addElement calls fixes the indexes onAction uses: left
		// arrow 0, right arrow 1, confirm 2, cancel 3.
		this.optionsForm.focusables.addElement(this.optionsForm.items.lastElement());

		this.hoursField = new LabelValueRow(null, this.font, usableWidth >> 2);
		hoursField.text = hourOptions[hourIndex];
		this.optionsForm.addInline(this.hoursField);
		this.optionsForm.addInline(this.upLabel, Theme.baseFont);
		this.optionsForm.focusables.addElement(this.optionsForm.items.lastElement());

		this.optionsForm.addText("小时", 0, Theme.plainFont);
		BaseItem item1 = new BaseItem(4158986, "确定", this.optionsForm.font);
		this.optionsForm.addItem(item1);
		this.optionsForm.focusables.addElement(this.optionsForm.items.lastElement());

		BaseItem item2 = new BaseItem(4158986, "取消", this.optionsForm.font);
		this.optionsForm.addInline(item2);
		item2.x += 10;
		this.optionsForm.focusables.addElement(this.optionsForm.items.lastElement());

		this.addItem(this.optionsForm);
		this.optionsForm.select(0);
		this.addItem(this.optionsForm);
		this.optionsForm.active = true;
	}
	
	public final void update(){
		super.update();

		if(GameCanvas.pressAction == 98) {
			GameMain.navigator.nextState = 1;
		}else if(GameCanvas.pressAction == 99){
			GameMain.goBack();
		}else  if(this.optionsForm.selectedIndex <= 1 && GameCanvas.pressAction == 6) {
			this.optionsForm.selectedIndex = 2;
			this.optionsForm.refresh();
		}else  if(this.optionsForm.selectedIndex > 1 && GameCanvas.pressAction == 1) {
			this.optionsForm.selectedIndex = 1;
			this.optionsForm.refresh();
		}

		this.optionsForm.update();
	}

	public final void onAction(Object sender, int actionId) {
		super.onAction(sender, actionId);
		
		if(sender == this.optionsForm) {
			int selectedIndex = this.optionsForm.selectedIndex;
			if(selectedIndex == 0) {
				// Clamped: at index 0 (6 hours) the left arrow does nothing, and at index 3 (48
				// hours) the right arrow does nothing.
				if(this.hourIndex - 1 >= 0) {
					--this.hourIndex;
					this.hoursField.text = this.hourOptions[this.hourIndex];
					return;
				}
			}else if(selectedIndex == 1) {
				if(this.hourIndex + 1 <= this.hourOptions.length - 1) {
					++this.hourIndex;
					this.hoursField.text = this.hourOptions[this.hourIndex];
					return;
				}
			}else {
				if(selectedIndex == 2) {
					// 一秒内的重复提交被忽略
					if(System.currentTimeMillis() - this.lastRequestTime < 1000L){
						return;
					}

					// Stamped before the thread starts, so the one-second window counts from the
					// press, not from the reply.
					this.lastRequestTime = System.currentTimeMillis();
					GameMain.showLoading();
					// The thread reads hoursField text and targetUserId when it runs.
					QueryThread queryThread = new QueryThread(this);
					queryThread.start();
					return;
				}
				else if(selectedIndex == 3){
					GameMain.navigator.nextState = 1;
				}
			}
		}
	}
	
	static int getChallengeType(ChallengeScreen screen){
		
		return screen.challengeType;
	}

}
