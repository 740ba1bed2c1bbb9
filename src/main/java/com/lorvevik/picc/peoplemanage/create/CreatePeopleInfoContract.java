package com.lorvevik.picc.peoplemanage.create;

import android.support.annotation.StringRes;

import com.lorvevik.common.base.BasePresenter;
import com.lorvevik.common.base.BaseView;
import com.lorvevik.picc.address.bean.AddressBean;
import com.lorvevik.picc.farmed.create.data.entity.CreateSuccessEntity;
import com.lorvevik.picc.peoplemanage.create.data.entity.CreatePeopleInfoEntity;

import java.io.File;

/**
 * 创建人员的契约
 */
public interface CreatePeopleInfoContract {

    /**
     * The view side of the create-person screen. The presenter reads every form field through
     * these getters and writes back location, address and images through the setters.
     */
    interface CreatePeopleInfoView extends BaseView<CreatePeopleInfoPresenter> {
        /**
         * 创建成功
         *
         * @param entity 成功信息
         */
        void showSuccess(CreateSuccessEntity entity);

        /**
         * 展示地点
         *
         * @param address 地址
         */
        void showLocation(AddressBean address);

        /**
         * 展示提示信息
         *
         * @param message 提示信息的资源id
         */
        void showMessage(@StringRes int message);

        /**
         * 设置签名
         *
         * @param signaturePath 签名路径
         */
        void setSignature(String signaturePath);

        /**
         * 获取签名文件
         */
        File getSignatureFile();

        /**
         * 加载签名图片
         */
        void loadSignature(String signaturePath);

        /**
         * 设置身份证正面图片
         */
        void setFrontPic(String imageFrontPath, boolean isLoadInformation);

        /**
         * 设置身份证反面图片
         */
        void setBackPic(String imageBackPath);

        /**
         * 设置银行卡正面信息
         */
        void setBankFrontPic(String imageFrontPath, boolean isLoadInformation);

        /**
         * 设置银行卡反面信息
         */
        void setBankBackPic(String imageBackPath);

        /**
         * 获取身份证正面图片文件
         */
        File getIdFrontFile();

        /**
         * 获取身份证反面图片文件
         */
        File getIdBackFile();

        /**
         * 获取银行卡正面图片文件
         */
        File getBankFrontFile();

        /**
         * 获取银行卡反面图片文件
         */
        File getBankBackFile();

        /**
         * 获取名字
         */
        String getPeopleName();

        /**
         * 设置名字
         *
         * @param peopleName 名字
         */
        void setPeopleName(String peopleName);

        /**
         * 获取身份证
         */
        String getCardId();

        /**
         * 设置身份证
         *
         * @param cardId 身份证
         */
        void setCardId(String cardId);

        /**
         * 获取身份证开始时间
         */
        String getCardIdStartTerm();

        /**
         * 设置身份证开始时间
         *
         * @param cardIdStartTerm 身份证开始时间
         */
        void setCardIdStartTerm(String cardIdStartTerm);

        /**
         * 获取身份证有效期
         */
        String getCardIdTerm();

        /**
         * 设置身份证有效期
         *
         * @param cardIdTerm 身份证有效期
         */
        void setCardIdTerm(String cardIdTerm);

        /**
         * 获取开户银行
         */
        String getBankName();

        /**
         * 设置开户银行
         *
         * @param bankName 开户银行
         */
        void setBankName(String bankName);

        /**
         * 获取银行卡卡号
         */
        String getBankCardNumber();

        /**
         * 设置银行卡卡号
         *
         * @param bankCardNumber 银行卡号
         */
        void setBankCardNumber(String bankCardNumber);

        /**
         * 获取联系方式
         */
        String getContactInfo();

        /**
         * 设置联系方式
         *
         * @param contactInfo 联系方式
         */
        void setContactInfo(String contactInfo);

        /**
         * 设置面积
         *
         * @param landArea 面积
         */
        void setLandArea(String landArea);

        /**
         * 获取面积
         */
        String getLandArea();

        /**
         * 获取所在地址
         */
        String getLocationAddress();

        /**
         * 设置所在地址
         *
         * @param LocationAddress 地址
         */
        void setLocationAddress(String LocationAddress);

        /**
         * 获取所在地址的编号
         */
        String getLocationAddressCode();

        /**
         * 设置所在地址的编号
         *
         * @param LocationAddressCode 地址编号
         */
        void setLocationAddressCode(String LocationAddressCode);

        /**
         * 获取详细地址
         */
        String getDetailedAddress();

        /**
         * 设置详细地址
         *
         * @param DetailedAddress 详细地址
         */
        void setDetailedAddress(String DetailedAddress);

        /**
         * 获取经度
         */
        double getLongitude();

        /**
         * 设置经度
         *
         * @param longitude 经度
         */
        void setLongitude(double longitude);

        /**
         * 获取纬度
         */
        double getLatitude();

        /**
         * 设置纬度
         *
         * @param latitude 纬度
         */
        void setLatitude(double latitude);
    }

    /**
     * The presenter validates the form, submits the new person and fills in the address from
     * coordinates.
     */
    interface CreatePeopleInfoPresenter extends BasePresenter {
        /**
         * 创建人员
         *
         * @param entity 人员的信息
         */
        void createPeople(CreatePeopleInfoEntity entity);

        /**
         * 获取填写的信息
         */
        void getParams();

        /**
         * 设置当前位置
         *
         * @param longitude 经度
         * @param latitude  纬度
         */
        void setCurrentLocation(double longitude, double latitude);
    }
}
