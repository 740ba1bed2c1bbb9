/*
 * Collects the server endpoint paths the app calls, one static method per endpoint, grouped by the
 * service segment after "/appapi/v2/" (users, surveys, standards, policys, commons, customers,
 * disasters, others, images, tracks). Most getters return a path relative to the server root, so
 * the caller joins it with a base address; the two image getters instead build full addresses from
 * URL plus an object id. getGlideUrl wraps such an address for the Glide image loader and attaches
 * the logged-in user's "token" header. No state is kept apart from the base address read once when
 * the class loads.
 */
package com.lorvevik.picc.network;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.lorvevik.picc.custom.UserInfo;

/**
 * 请求访问的地址
 */
public class AppUrlUtils
{
    private static final String LOGIN = "login";
    /**
     * Read once, when the class is initialised, from the "picc.baseUrl" system property, falling
     * back to the default; setting the property later has no effect. The default ends with "/",
     * and getOtherImageUrl and getImageUrl append a path with no leading slash, so an override
     * must also end with "/" for those addresses to form.
     */
    public static final String URL = System.getProperty("picc.baseUrl", "https://service.example/");

    //登录
    public static String getLoginUrl()
    {
        // Like every getter in this class that takes no argument, this returns a fixed path and
        // not a full address; a change here only moves the request to another route on the same
        // server.
        return "/appapi/v2/users/login";
    }

    //推送
    public static String usersDeviceCreate()
    {
        return "/appapi/v2/users/device/create";
    }

    //系统信息列表
    public static String getNewsListUrl()
    {
        return "/appapi/v2/others/news/latest";
    }

    //系统信息网页
    public static String getNewsInfoUrl()
    {
        return "/appapi/v2/others/news/findHtml";
    }

    //获得查勘个数
    public static String getSurveyTaskCountUrl()
    {
        // The three "countOne" getters here share the same last segment and differ only in module
        // (survey tasks, standard tasks, house surveys), so the module segment alone picks which
        // task kind is counted.
        return "/appapi/v2/surveys/surveyTask/countOne";
    }

    //获得定损个数
    public static String getStandardTaskCountUrl()
    {
        return "/appapi/v2/standards/standardTask/countOne";
    }

    //获得核灾个数
    public static String getHouseTaskCountUrl()
    {
        return "/appapi/v2/surveys/houseSurvey/countOne";
    }

    //用户菜单权限
    public static String getUserMenuUrl()
    {
        return "/appapi/v2/users/menu/findByUserId";
    }

    //查勘任务签收数量
    public static String getReceiveTaskCountUrl()
    {
        // Counts survey tasks not yet taken; getReceiveTaskUrl further down points at the same
        // surveyTask module with "getTask".
        return "/appapi/v2/surveys/surveyTask/countUnGetSurvey";
    }

    //系统帮助信息网页
    public static String getUserHelpInfoUrl()
    {
        return "/appapi/v2/others/help/findHtml";
    }

    //获得当前天气
    public static String getCurrentWeatherUrl()
    {
        return "/appapi/v2/disasters/weather/realtime";
    }

    //获取气象预警
    public static String getCurrentWeatherAlarmUrl()
    {
        return "/appapi/v2/disasters/weather/alarm";
    }

    //天气预报
    public static String get15DayWeatherForecastUrl()
    {
        return "/appapi/v2/disasters/weather/cnweatherforecast";
    }

    //获取两小时降雨量
    public static String get2HourRainUrl()
    {
        return "/appapi/v2/disasters/weather/forecast";
    }

    //退出登录
    public static String getLogOutUrl()
    {
        return "/appapi/v2/users/logout";
    }

    //定损列表
    public static String getCheckListUrl()
    {
        return "/appapi/v2/standards/standardTask/findByLevelCodeStatus";
    }

    //定损列表总数
    public static String getCheckListCountAllUrl()
    {
        // Of the two count routes for the loss-assessment list, this one ends in "countAll...",
        // while getCheckListCountUrl ends in "count..."; getCheckListUrl returns the rows
        // themselves from the same standardTask module.
        return "/appapi/v2/standards/standardTask/countAllByLevelCodeStatus";
    }

    //提交定损任务
    public static String postCheckUrl()
    {
        return "/appapi/v2/standards/standardTask/create";
    }

    //获得系统帮助信息列表
    public static String getUserHelpListUrl()
    {
        return "/appapi/v2/others/help/latest";
    }

    //定损任务详情
    public static String getCheckUrl()
    {
        return "/appapi/v2/standards/standardTask/one";
    }

    //养殖业查勘上传图像
    public static String uploadFarmedSurveyPhotoUrl()
    {
        return "/appapi/v2/surveys/breedSurveyTask/upload";
    }

    //宣传查勘上传图像
    public static String uploadPublicityPhotoUrl()
    {
        return "/appapi/v2/others/publicity/upload";
    }

    //问题反馈列表
    public static String getProblemFeedbackUrl()
    {
        return "/appapi/v2/others/problemFeedback/find";
    }

    //查勘列表
    public static String getSurveyListUrl()
    {
        // The list route filters by code, status and policy number, while the two count routes
        // after it filter only by code and status.
        return "/appapi/v2/surveys/surveyTask/findByCodeStatusPolicyNumber";
    }

    //查勘列表总数
    public static String getSurveyListCountAllUrl()
    {
        return "/appapi/v2/surveys/surveyTask/countAllByCodeStatus";
    }

    //查勘列表单页数
    public static String getSurveyListCountUrl()
    {
        return "/appapi/v2/surveys/surveyTask/countByCodeStatus";
    }

    //定损列表单页数
    public static String getCheckListCountUrl()
    {
        return "/appapi/v2/standards/standardTask/countByLevelCodeStatus";
    }

    //处理删除查勘
    public static String getDeleteSurveyUrl()
    {
        return "/appapi/v2/surveys/surveyTask/delete";
    }

    //根据保单号查询保单
    public static String getSelectSurveyListUrl()
    {
        return "/appapi/v2/policys/policy/findByPolicyNumber";
    }

    //根据经纬度查看保单
    public static String getSelectSurveyListByLonLatUrl()
    {
        // Same policy module as the route above, but it looks a policy up by longitude and
        // latitude instead of by policy number.
        return "/appapi/v2/policys/policy/findPolicyNumberByLonLat";
    }

    //获得ags用户
    public static String getAgsUrl()
    {
        return "/appapi/v2/commons/arcgisServer/agsAccount";
    }

    //获取版本信息
    public static String getVersionInfoUrl()
    {
        return "/appapi/v2/others/version/find";
    }

    //根据查勘任务查询采样点
    public static String getSampleByTaskIdUrl()
    {
        return "/appapi/v2/surveys/surveyTask/findByTaskIdDivision";
    }

    //采样点上传田地
    public static String getUploadSampleFarmlandByTaskIdUrl()
    {
        return "/appapi/v2/surveys/execSamplePoint/createGeoJson";
    }

    /**
     * Reads a code list by category from the common module; the category itself is sent by the
     * caller.
     */
    public static String findByCategory()
    {
        return "/appapi/v2/commons/codeList/findByCategory";
    }

    /**
     * Starts a survey task; surveyTaskCreate, updateSurveyTaskUrl and surveyTaskReportSurveyTask
     * below reach the same surveyTask module for create, update and report.
     */
    public static String getStartTaskUrl()
    {
        return "/appapi/v2/surveys/surveyTask/start";
    }

    public static String deleteSamplePointUrl()
    {
        return "/appapi/v2/surveys/execSamplePoint/delete";
    }

    public static String deleteStandardSamplePointUrl()
    {
        return "/appapi/v2/standards/standardSamplePoint/delete";
    }

    //根据地区编码查省地市区
    public static String findByLevelCode()
    {
        return "/appapi/v2/commons/division/findByLevelCode";
    }

    //已勘上传图片
    public static String getUploadSurveyImage()
    {
        return "/appapi/v2/surveys/execSamplePoint/uploadPhoto";
    }

    public static String surveyTaskCreate()
    {
        return "/appapi/v2/surveys/surveyTask/create";
    }

    public static String updateSurveyTaskUrl()
    {
        return "/appapi/v2/surveys/surveyTask/updateTask";
    }

    /**
     * Saves a sample point under execSamplePoint, the module that also takes uploadPhoto,
     * createGeoJson and delete in this class.
     */
    public static String execSamplePointSave()
    {
        return "/appapi/v2/surveys/execSamplePoint/save";
    }

    //根据任务ID查询查勘任务
    public static String surveyTaskFindAllByTaskId()
    {
        return "/appapi/v2/surveys/surveyTask/findByTaskId";
    }

    //保存查勘任务
    public static String surveyTaskCreateLoss()
    {
        return "/appapi/v2/surveys/surveyTask/save";
    }

    //上报查勘任务
    public static String surveyTaskReportSurveyTask()
    {
        return "/appapi/v2/surveys/surveyTask/report";
    }

    //查勘任务地图信息
    public static String getSurveyMarkerUrl()
    {
        return "/appapi/v2/surveys/surveyTask/findNextByLevelCode";
    }

    //查勘任务采样点
    public static String getSurveySamplePointUrl()
    {
        return "/appapi/v2/surveys/surveyTask/findSamplePoint";
    }

    //查勘任务详情-已勘详情
    public static String getSurveyLocationInfoUrl()
    {
        return "/appapi/v2/surveys/surveyTask/getByLevelCode";
    }

    /**
     * Looks up land data by sample point id in execSamplePoint, the survey-side counterpart of
     * getCheckLandInfoUrl.
     */
    public static String getSurveyLandInfoUrl()
    {
        return "/appapi/v2/surveys/execSamplePoint/findSamplePointId";
    }

    //查勘-查勘水稻阶段
    public static String cropGrowth()
    {
        // The query "crop=rice" is already part of the path, so any further parameter must be
        // joined with "&", not "?". findByCrop returns the same route without a fixed crop.
        return "/appapi/v2/commons/cropGrowthPeriod/findByCrop?crop=rice";
    }

    //根据地区编码查询查勘任务
    public static String surveyTaskFindByLevelCode()
    {
        return "/appapi/v2/surveys/surveyTask/findByLevelCode";
    }

    //问题反馈上传
    public static String problemFeedbackUrl()
    {
        return "/appapi/v2/others/problemFeedback/create";
    }

    //定损任务下一级地区
    public static String checkBidFindByLevelCode()
    {
        return "/appapi/v2/standards/standardTask/findByLevelCode";
    }

    //定损任务地图信息
    public static String getCheckMarkerUrl()
    {
        return "/appapi/v2/standards/standardTask/findNextByLevelCode";
    }

    //定损任务详情-已勘详情
    public static String getCheckLocationInfoUrl()
    {
        return "/appapi/v2/standards/standardTask/getByLevelCode";
    }

    //定损详情已勘详情
    public static String getCheckLandInfoUrl()
    {
        return "/appapi/v2/standards/standardSamplePoint/findSamplePointId";
    }

    //根据地区编码查找上级地区
    public static String getPreLocationUrl()
    {
        // Returns the parent region's code from the division module; findPreLevelByLevelCode is a
        // separate route in the same module ending "PreLevel" instead of "PreCode".
        return "/appapi/v2/commons/division/findPreCodeByLevelCode";
    }

    //删除定损保单
    public static String deleteStandardInsureUrl()
    {
        return "/appapi/v2/standards/standardInsure/delete";
    }

    //定损任务采样点
    public static String getCheckSamplePointUrl()
    {
        return "/appapi/v2/standards/standardTask/findSamplePoint";
    }

    //查勘任务地图信息
    public static String surveyTaskFindGeojsonByTaskId()
    {
        // Surveys-side GeoJSON by task id; findGeoJsonByTaskId below is the standards-side route
        // with the same last segment.
        return "/appapi/v2/surveys/surveyTask/findGeoJsonByTaskId";
    }

    public static String findGeoJsonByTaskId()
    {
        return "/appapi/v2/standards/standardTask/findGeoJsonByTaskId";
    }

    /**
     * Standards-side counterpart of getUploadSampleFarmlandByTaskIdUrl: same "createGeoJson"
     * ending, but under standardSamplePoint.
     */
    public static String checkBidCreateGeoJson()
    {
        return "/appapi/v2/standards/standardSamplePoint/createGeoJson";
    }

    //根据任务ID和采样点ID查询照片
    public static String findPhotoByTaskIdSamplePointId()
    {
        return "/appapi/v2/surveys/execSamplePoint/findByTaskIdSamplePointId";
    }

    /**
     * The only route in this class under the tracks module.
     */
    public static String trajectoryCreate()
    {
        return "/appapi/v2/tracks/trajectory/create";
    }

    //获取经纬度查找所在省市县乡
    public static String findByLonLat()
    {
        // Turns a longitude and latitude into a division; getLandArea uses "findNextByLonLat" in
        // the same module for the levels below a township.
        return "/appapi/v2/commons/division/findByLonLat";
    }

    //养殖业：
    //查勘列表
    public static String getFarmedSurveyListUrl()
    {
        // Breeding survey tasks are listed by date; getFarmedTimeUrl returns the dates that exist
        // for a region code, which this list can then be asked for.
        return "/appapi/v2/surveys/breedSurveyTask/findListByDate";
    }

    //删除养殖业查勘任务
    public static String deleteFarmedSurveyTaskUrl()
    {
        return "/appapi/v2/surveys/breedSurveyTask/delete";
    }

    //获取历史记录时间
    public static String getFarmedTimeUrl()
    {
        return "/appapi/v2/surveys/breedSurveyTask/findDateListByLevelCode";
    }

    //查找查勘任务详情
    public static String getFarmedSurveyTaskInfoUrl()
    {
        return "/appapi/v2/surveys/breedSurveyTask/one";
    }

    //创建养殖业查勘任务
    public static String createFarmedSurveyTaskUrl()
    {
        return "appapi/v2/surveys/breedSurveyTask/create";
    }

    //根据坐标获取保单信息
    public static String policyFindByLonLat()
    {
        return "/appapi/v2/policys/policy/findByLonLat";
    }

    //获取更新后的任务状态和信息
    public static String getUpdateTaskState()
    {
        return "/appapi/v2/surveys/surveyTask/update";
    }

    /**
     * Shares the arcgisServer module with getAgsUrl but selects a server entry by code, category
     * and type.
     */
    public static String getServerAddressUrl()
    {
        return "/appapi/v2/commons/arcgisServer/oneByCodeCategoryType";
    }

    /**
     * Same policy module as policyFindByLonLat, but the route name asks for collective policies at
     * the point.
     */
    public static String getGroupDataFromLanLon()
    {
        return "/appapi/v2/policys/policy/findCollectiveByLonLat";
    }

    /**
     * Both version routes live in the others module: this one ends in "latest", getVersionInfoUrl
     * ends in "find".
     */
    public static String appUpdate()
    {
        return "/appapi/v2/others/version/latest";
    }

    /**
     * Uploads a log record to the appLog module of the others group.
     */
    public static String uploadLogFile()
    {
        return "/appapi/v2/others/appLog/create";
    }

//    用户管理
    public static String findByUserList()
    {
        return "/appapi/v2/users/item_user/findByUser";
    }

    /**
     * Organisations are fetched by parent id, so a tree is read one level per call.
     */
    public static String getOrganizationListUrl()
    {
        return "/appapi/v2/users/organization/findByPid";
    }

    /**
     * Fetches one survey task by "one"; surveyTaskFindAllByTaskId reaches the same module through
     * "findByTaskId".
     */
    public static String getSurveyById()
    {
        return "/appapi/v2/surveys/surveyTask/one";
    }

    public static String getReceiveTaskUrl()
    {
        return "/appapi/v2/surveys/surveyTask/getTask";
    }

    /**
     * Standards-side lookup by task id, the counterpart of surveyTaskFindAllByTaskId.
     */
    public static String getCheckBidInfoById()
    {
        return "/appapi/v2/standards/standardTask/findByTaskId";
    }

    /**
     * Same route as cropGrowth but without a crop in the query, so the caller must supply
     * "?crop=..." itself.
     */
    public static String findByCrop()
    {
        return "/appapi/v2/commons/cropGrowthPeriod/findByCrop";
    }

    public static String findPreLevelByLevelCode()
    {
        return "/appapi/v2/commons/division/findPreLevelByLevelCode";
    }

    /**
     * The standard sample point has both "create" and, below, "save" routes.
     */
    public static String standardSamplePointCreate()
    {
        return "/appapi/v2/standards/standardSamplePoint/create";
    }

    public static String standardSamplePointSave()
    {
        return "/appapi/v2/standards/standardSamplePoint/save";
    }

    /**
     * The house survey routes that follow share one module: create, one, uploadPhoto, update, and
     * later deletePhoto and delete.
     */
    public static String createHouseTaskUrl()
    {
        return "/appapi/v2/surveys/houseSurvey/create";
    }

    public static String getHouseTaskInfoUrl()
    {
        return "/appapi/v2/surveys/houseSurvey/one";
    }

    public static String uploadHouseImageUrl()
    {
        return "/appapi/v2/surveys/houseSurvey/uploadPhoto";
    }

    public static String uploadHouseTaskUrl()
    {
        return "/appapi/v2/surveys/houseSurvey/update";
    }

    public static String standardSamplePointUploadPhoto()
    {
        return "/appapi/v2/standards/standardSamplePoint/uploadPhoto";
    }

    /**
     * Standards-side counterpart of findPhotoByTaskIdSamplePointId, reading by task id and sample
     * point id.
     */
    public static String standardSamplePointFindByTaskIdSamplePointId()
    {
        return "/appapi/v2/standards/standardSamplePoint/findByTaskIdSamplePointId";
    }

    /**
     * Count and list of insured entries by code; the list route also filters by name.
     */
    public static String standardFarmerCountUrl()
    {
        return "/appapi/v2/standards/standardInsure/countByCode";
    }

    public static String standardFarmerListUrl()
    {
        return "/appapi/v2/standards/standardInsure/findByCodeName";
    }

    public static String standardTaskDelete()
    {
        return "/appapi/v2/standards/standardTask/delete";
    }

    /**
     * Ends a standard task, next to standardTaskDelete, which removes one.
     */
    public static String standardTaskEnd()
    {
        return "/appapi/v2/standards/standardTask/end";
    }

    public static String getCustomers()
    {
        return "appapi/v2/customers/customer/findByLevelCode";
    }

    /**
     * The customer module gives a count and, in getPeopleMarkerListUrl, map data for the same
     * region code.
     */
    public static String getPeopleCountUrl()
    {
        return "/appapi/v2/customers/customer/findCountByLevelCode";
    }

    public static String getPeopleMarkerListUrl()
    {
        return "/appapi/v2/customers/customer/findMapByLevelCode";
    }

    public static String deleteCustomerUrl()
    {
        return "appapi/v2/customers/customer/delete";
    }

    /**
     * The three users routes here send a verification code, check it, and reset a password.
     */
    public static String getVerificationCode()
    {
        return "/appapi/v2/users/sendVerificationCode";
    }

    public static String getValidVerificationCode()
    {
        return "/appapi/v2/users/validVerificationCode";
    }

    public static String getResetPassword()
    {
        return "/appapi/v2/users/resetPassword";
    }

    public static String createCustomer()
    {
        return "appapi/v2/customers/customer/create";
    }

    public static String getCustomerInfo()
    {
        return "appapi/v2/customers/customer/one";
    }

    public static String getPeopleLandInfoUrl()
    {
        // Land area of a customer by id; getPeopleLandListUrl returns GeoJSON and
        // uploadPeopleLandUrl sends it back.
        return "/appapi/v2/customers/customer/findAreaById";
    }

    public static String uploadPeopleLandAreaUrl()
    {
        return "/appapi/v2/customers/customer/save";
    }

    public static String getPeopleLandListUrl()
    {
        return "/appapi/v2/customers/customer/findGeoJson";
    }

    public static String deletePeopleLandUrl()
    {
        return "/appapi/v2/customers/customer/deletePlot";
    }

    public static String uploadPeopleLandUrl()
    {
        return "/appapi/v2/customers/customer/uploadGeoJson";
    }

    public static String getAddressInfo()
    {
        return "appapi/v2/commons/division/findByName";
    }

    public static String getDivisions()
    {
        return "/appapi/v2/commons/division/findAreaByLevelCode";
    }

//    获得乡级以下地区
    public static String getLandArea()
    {
        return "/appapi/v2/commons/division/findNextByLonLat";
    }

    public static String getLandAreaUrl()
    {
        // Lists the regions below a region code, where getLandArea does the same starting from
        // coordinates.
        return "/appapi/v2/commons/division/findNextByLevelCode";
    }

    public static String getPolicyCropUrl()
    {
        return "/appapi/v2/policys/policyBid/findCrop";
    }

    public static String getUploadStandardInsureUrl()
    {
        return "/appapi/v2/standards/standardInsure/createGeoJson";
    }

    public static String usersUpdate()
    {
        return "/appapi/v2/users/update";
    }

    /**
     * The typhoon routes that follow each select data a different way: live detail, live codes,
     * history years, codes by year and loss counts by region code.
     */
    public static String getTyphoonInfo()
    {
        return "/appapi/v2/disasters/typhoon/findLiveDetail";
    }

    //获取台风覆盖范围
    public static String getDisasterLayerUrl()
    {
        return "/appapi/v2/disasters/typhoon/getLercPath";
    }

    //获得正在直播台风列表
    public static String getCurrentTyphoonListUrl()
    {
        return "/appapi/v2/disasters/typhoon/findLiveCodes";
    }

    //获取历史台风的年份
    public static String getTyphoonHistoryYearUrl()
    {
        return "/appapi/v2/disasters/typhoon/findHistoryYear";
    }

    //获取该年份台风code列表
    public static String getTyphoonCodeListByYearUrl()
    {
        return "/appapi/v2/disasters/typhoon/findCodesByYear";
    }

    // 台风灾损图形
    public static String getTyphoonLossDegreeUrl()
    {
        return "/appapi/v2/disasters/typhoon/countLossByLevelCode";
    }

    //    根据编码查询范围
    public static String getBorderByCodeUrl()
    {
        // Reads a boundary range by code from the common range module.
        return "/appapi/v2/commons/range/one";
    }

    //查询房屋归属人列表
    public static String getHouseOwnerUrl()
    {
        return "/appapi/v2/surveys/houseSurvey/getQlr";
    }

    //获取房屋任务地图数据
    public static String getHouseTaskUrl()
    {
        return "/appapi/v2/surveys/houseSurvey/findGeojsonListByLevelCode";
    }

    //获得房屋任务列表
    public static String getHouseTaskListUrl()
    {
        // Lists house tasks by code and date; queryHouseTaskCountUrl counts with the same two
        // filters.
        return "/appapi/v2/surveys/houseSurvey/findListByCodeDate";
    }

    //获得宣传查勘查看任务列表
    public static String getPublicityTaskListUrl()
    {
        return "/appapi/v2/others/publicity/findListByLevelCode";
    }

    //获得宣传查勘地图信息
    public static String getPublicityMarkerListUrl()
    {
        return "/appapi/v2/others/publicity/findMapByLevelCode";
    }

    //获得宣传任务详情
    public static String getPublicityTaskInfoUrl()
    {
        return "/appapi/v2/others/publicity/one";
    }

    //创建宣传查勘任务
    public static String createPublicityTaskUrl()
    {
        return "/appapi/v2/others/publicity/create";
    }

    //获得宣传查勘任务数量
    public static String getPublicityTaskCountUrl()
    {
        return "/appapi/v2/others/publicity/countByLevelCode";
    }

    //删除宣传查勘任务
    public static String deletePublicityTaskUrl()
    {
        return "/appapi/v2/others/publicity/delete";
    }

    //获得保险人列表
    public static String getOwnerListUrl()
    {
        // Despite sitting in houseSurvey, this searches house records by a name.
        return "/appapi/v2/surveys/houseSurvey/findHouseListByName";
    }

    //删除房屋任务
    public static String deleteHouseTaskUrl()
    {
        return "/appapi/v2/surveys/houseSurvey/delete";
    }

    //查询房屋任务个数
    public static String queryHouseTaskCountUrl()
    {
        return "/appapi/v2/surveys/houseSurvey/countAllByCodeDate";
    }

    public static String deleteHouseImageUrl()
    {
        return "/appapi/v2/surveys/houseSurvey/deletePhoto";
    }

    //查看已定损地块
    public static String getStandardInsureLandUrl()
    {
        // Reads already assessed plots by code from standardInsure, which
        // getUploadStandardInsureUrl writes as GeoJSON.
        return "/appapi/v2/standards/standardInsure/findByCode";
    }

    public static String getTyphoonWarningLineUrl()
    {
        return "/appapi/v2/disasters/typhoon/getWarning";
    }

    //图片上传下载
    public static String imagesImageUpload()
    {
        // The images module has separate upload routes for images and other files, plus a route to
        // record a wrong image.
        return "/appapi/v2/images/image/upload";
    }

    public static String imagesOtherUpload()
    {
        return "/appapi/v2/images/other/upload";
    }

    public static String imagesImageWrongCreate()
    {
        return "/appapi/v2/images/imageWrong/create";
    }

    /**
     * Builds a full address, not a relative path, by prefixing URL; the id is appended as is, so
     * "a1" gives URL + "appapi/v2/images/other/getBuffer?objectId=a1".
     */
    public static String getOtherImageUrl(String imageId)
    {
        return URL + "appapi/v2/images/other/getBuffer?objectId=" + imageId;
    }

    /**
     * Same pattern as getOtherImageUrl but under the image module, so the two getBuffer routes
     * differ only in "image" versus "other".
     */
    public static String getImageUrl(String imageId)
    {
        return URL + "appapi/v2/images/image/getBuffer?objectId=" + imageId;
    }

    /**
     * Meant for the full addresses from the two getBuffer methods so Glide sends the user's token
     * with each image request.
     */
    public static GlideUrl getGlideUrl(String url)
    {
        // The token is read from UserInfo's login bean when this method runs and fixed into the
        // headers then, so a GlideUrl built before a new login keeps the older token.
        GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("token", UserInfo.getInstance().getLoginBean().getToken())
                .build());
        return glideUrl;
    }

}
