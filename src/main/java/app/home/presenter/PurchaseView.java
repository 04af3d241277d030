package app.home.presenter;

import app.vpn.client.core.ui.mvp.MvpView;

/**
 * 关联购买
 */
public interface PurchaseView extends MvpView {
    
    //sku选择
    void setSelectedSku(String sku);
    
    //购买
    void setPurchased(boolean purchased);
}
