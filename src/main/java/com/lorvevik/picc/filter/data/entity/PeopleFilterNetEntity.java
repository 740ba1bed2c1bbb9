/*
 * Reply for the organization tree: a code and a list of top-level OrganizationBean. Each bean
 * nests child OrganizationBeans and lists its direct users, so a recursive walk covers any depth
 * the reply has.
 */
package com.lorvevik.picc.filter.data.entity;

import java.util.List;

/**
 * 组织机构树接口的返回：每个机构带下级机构与直属人员。
 */
public class PeopleFilterNetEntity {

    private int code;
    private List<OrganizationBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<OrganizationBean> getData() {
        return data;
    }

    public void setData(List<OrganizationBean> data) {
        this.data = data;
    }

    public static class OrganizationBean {

        private int id;
        private String name;
        private int count;
        /**
         * The same type nests here, so depth is set only by the reply. Null or empty lists end a
         * branch.
         */
        private List<OrganizationBean> organizations;
        /**
         * These are only the users placed directly under this node. Users of child organizations
         * sit in those children's lists.
         */
        private List<UserBean> users;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<OrganizationBean> getOrganizations() {
            return organizations;
        }

        public void setOrganizations(List<OrganizationBean> organizations) {
            this.organizations = organizations;
        }

        public List<UserBean> getUsers() {
            return users;
        }

        public void setUsers(List<UserBean> users) {
            this.users = users;
        }

        /**
         * Carries only id and name. The user's organization is known only from which bean's users
         * list holds it.
         */
        public static class UserBean {

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
