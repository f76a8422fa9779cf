/*
 * Drives the car-selection screen. loadCarGroups fetches the company's car-group tree, the select
 * and deselect methods track which cars are checked, and createOilCards submits those cars in one
 * request. Selection is held in two places, the selected flag on each bean and the selectedCars
 * list. The private helpers update both together so they stay in step. Each public selection
 * method then reports the new list size to the view.
 */
package com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create.presenter;

import com.google.gson.reflect.TypeToken;
import com.solnorix.host.client.http.wlqq.WlqqTaskResult;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BasePresenter;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.base.BaseView;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.session.SessionManager;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create.BatchAddTruckOilCardsRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create.UnenrollTruckTreeRequest;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create.bean.CarBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.create.bean.CarGroupBean;
import com.solnorix.phantom.plugin.gasstation.truckenterprise.manager.oilcard.manage.bean.OilCardBean;
import com.solnorix.utils.collections.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarSelectPresenter extends BasePresenter<CarSelectPresenter.CarSelectView> {
    /**
     * Holds each chosen car once, in selection order, and its contents become the truckIdList that
     * createOilCards sends.
     */
    private final ArrayList<CarBean> selectedCars = new ArrayList<>();

    public CarSelectPresenter(CarSelectView view) {
        super(view);
    }

    public void loadCarGroups() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("companyId", SessionManager.getInstance().getCompanyId());
        param.put("includeSubChildren", 1);
        UnenrollTruckTreeRequest request = new UnenrollTruckTreeRequest(
                view.getActivity(),
                param,
                new TypeToken<CarGroupBean>() {
                }.getType()) {
            @Override
            public void onSucceed(CarGroupBean data) {
                super.onSucceed(data);
                view.showCarGroups(data);
            }

            @Override
            protected boolean shouldShowLoading() {
                return true;
            }

            @Override
            public void onError(WlqqTaskResult.Status status, String message) {
                // On an error status and on a server failure alike, the activity is finished after
                // the base handling, so the screen does not stay open without a group tree.
                super.onError(status, message);
                view.getActivity().finish();
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                super.onFailure(errCode, errMsg);
                view.getActivity().finish();
            }
        };
        runTask(request);
    }

    public void createOilCards() {
        // With nothing selected, no request is made and the view gets no callback.
        if (!CollectionUtils.isEmpty(selectedCars)) {
            StringBuffer idsBuffer = new StringBuffer("[");
            for (CarBean car : selectedCars) {
                idsBuffer.append(car.truckId).append(',');
            }
            // Drops the trailing comma: for truckIds 12 and 34 the buffer goes from "[12,34," to
            // "[12,34]". The empty case is excluded above, so this never removes the opening
            // bracket.
            idsBuffer.deleteCharAt(idsBuffer.length() - 1);
            idsBuffer.append(']');
            HashMap<String, Object> param = new HashMap<>();
            param.put("companyId", SessionManager.getInstance().getCompanyId());
            param.put("truckIdList", idsBuffer.toString());
            BatchAddTruckOilCardsRequest request = new BatchAddTruckOilCardsRequest(
                    view.getActivity(),
                    param) {
                @Override
                public void onSucceed(ArrayList<OilCardBean> data) {
                    super.onSucceed(data);
                    view.showCreatedOilCards(data);
                }
            };
            runTask(request);
        }
    }

    public void selectGroup(CarGroupBean group) {
        selectAllCars(group);
        view.onSelectedCountChanged(selectedCars.size());
    }

    private void selectAllCars(CarGroupBean group) {
        group.selected = true;
        // selectCarOnly skips cars that are already selected. Selecting a group of five cars where
        // two are already chosen therefore adds only the other three.
        for (CarBean car : group.truckList) {
            selectCarOnly(car);
        }
    }

    public void selectCar(CarBean car) {
        selectCarOnly(car);
        view.onSelectedCountChanged(selectedCars.size());
    }

    private void selectCarOnly(CarBean car) {
        // The flag check keeps selectedCars free of duplicates when a car is selected both alone
        // and through its group.
        if (!car.selected) {
            car.selected = true;
            selectedCars.add(car);
        }
    }

    public void deselectGroup(CarGroupBean group) {
        deselectAllCars(group);
        view.onSelectedCountChanged(selectedCars.size());
    }

    private void deselectAllCars(CarGroupBean group) {
        group.selected = false;
        for (CarBean car : group.truckList) {
            removeCar(car);
        }
    }

    public void deselectCar(CarBean car) {
        removeCar(car);
        view.onSelectedCountChanged(selectedCars.size());
    }

    /**
     * Clears the flag and removes the car from the list; removing a car that is not in the list
     * leaves the list unchanged. Deselecting a single car leaves its group's selected flag as it
     * was.
     */
    private void removeCar(CarBean car) {
        car.selected = false;
        selectedCars.remove(car);
    }

    public interface CarSelectView extends BaseView {
        void showCarGroups(CarGroupBean carGroupBean);

        void showCreatedOilCards(List<OilCardBean> oilCards);

        void onSelectedCountChanged(int count);
    }
}
