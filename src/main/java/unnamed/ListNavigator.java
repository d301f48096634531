/*
 * Screen list whose key handling passes focus into the inner panel of the selected row. When the
 * selected item is an IconItem or ListRow, it deactivates that row's panel and lets
 * BaseScreen.handleKey move the row selection. It then activates the panel of whichever row is now
 * selected and shifts that panel's inner selection on keys 2 or 5. For other items, keys 6 and 1
 * step to the next or previous row.
 */
package unnamed;

import engine.base.GameCanvas;

public final class ListNavigator extends BaseScreen {

    // keys 2 and 5 move the selection inside the focused row, 1 and 6 move between rows
    public final void handleKey() {
        BaseItem item;
        if((item = this.selectedItem()) instanceof IconItem) {
            IconItem iconItem;
            if((iconItem = (IconItem)this.selectedItem()) != null) {
                iconItem.panel.active = false;
            }

            // The inner shift below reads the same repeatAction, so it applies to the row that is
            // selected after the base handler has run.
            super.handleKey();
            if((item = this.selectedItem()) instanceof IconItem && (iconItem = (IconItem)item) != null) {
                iconItem.panel.active = true;
                if(GameCanvas.repeatAction == 2) {
                    --iconItem.panel.selectedIndex;
                } else if(GameCanvas.repeatAction == 5) {
                    ++iconItem.panel.selectedIndex;
                }

                iconItem.panel.updateSelection();
            }
        }else if(item instanceof ListRow) {
        	ListRow row;
            if((row = (ListRow)this.selectedItem()) != null) {
                row.textField.active = false;
            }

            super.handleKey();
            if((item = this.selectedItem()) instanceof ListRow && (row = (ListRow)item) != null) {
            	row.textField.active = true;
                if(GameCanvas.repeatAction == 2) {
                    --row.textField.selectedIndex;
                } else if(GameCanvas.repeatAction == 5) {
                    ++row.textField.selectedIndex;
                }

                row.textField.updateSelection();
            }
        } else if(GameCanvas.repeatAction == 6) {
            this.select(this.selectedIndex + 1);
       } else if(GameCanvas.repeatAction == 1) {
       	this.select(this.selectedIndex - 1);
       }
    }
}
