// Stand-in for the backend services (JYZ, ENTERPRISE, UC, GATHER): the company (fleet) side:
// onboarding status and the agreement, the company balance and ledger, the bank account for
// recharges, the truck-team tree and the trucks without a card; plus the admin steps the app
// never calls (status changes, confirmed recharges).
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CompanyApi {

    private CompanyApi() {
    }

    static void register(GasServer.Routes routes) {
        routes.add("/mobile/org-truck/org-status", true, CompanyApi::orgStatus);
        routes.add("/mobile/org-truck/get-agreement-document", true, CompanyApi::agreementDocument);
        routes.add("/mobile/org-truck/agreement", true, CompanyApi::acceptAgreement);
        routes.add("/mobile/org-truck/get-company-oil-card", true, CompanyApi::summary);
        routes.add("/mobile/org-truck-oil-card-record/get-company-oil-card-detail", true, CompanyApi::monthDetail);
        routes.add("/mobile/org-truck/get-bank-info", true, CompanyApi::bankInfo);
        routes.add("/mobile/org-truck/get-truck-team-tree", true, CompanyApi::teamTree);
        routes.add("/mobile/org-truck/get-unenroll-truck-tree", true, CompanyApi::unenrolledTree);
        // The operator's side; no session.
        routes.add("/admin/org-status", false, CompanyApi::adminOrgStatus);
        routes.add("/admin/recharge", false, CompanyApi::adminRecharge);
    }

    /** The company's onboarding status (0 agreement not accepted ... 5 operating, 6 disabled). */
    static Object orgStatus(Store s, Req r) throws ApiException {
        return Req.obj("orgStatus", company(s, r).orgStatus);
    }

    /** The URL of the agreement page, which the server serves. */
    static Object agreementDocument(Store s, Req r) {
        return Req.obj("content", r.url(s.agreementPath));
    }

    /** Accepting the agreement moves status 0 on to the company's next step. */
    static Object acceptAgreement(Store s, Req r) throws ApiException {
        Store.Company company = company(s, r);
        company.agreementAccepted = true;
        if (company.orgStatus == 0) {
            company.orgStatus = !company.authenticated ? 1 : company.funded ? 5 : 3;
        }
        return null;
    }

    /** The unallocated balance and the number of cards. */
    static Object summary(Store s, Req r) throws ApiException {
        Store.Company company = company(s, r);
        int count = 0;
        for (Store.Card card : s.cards) {
            if (card.companyId == company.id) {
                count++;
            }
        }
        return Req.obj("oilCardCount", count, "amount", company.balance, "activityText", company.activityText);
    }

    /** The company's money and a month of its ledger (recharges, allocations, consumption). */
    static Object monthDetail(Store s, Req r) throws ApiException {
        Store.Company company = company(s, r);
        int year = r.integer("year", 0);
        int month = r.integer("month", 0);
        long assigned = 0;
        for (Store.Card card : s.cards) {
            if (card.companyId == company.id) {
                assigned += card.balance;
            }
        }
        long income = 0;
        long spend = 0;
        List<Store.Ledger> rows = new ArrayList<>();
        for (Store.Ledger row : s.ledger) {
            if (row.companyId != company.id || !Store.inMonth(row.tradeTime, year, month)) {
                continue;
            }
            boolean companyRow = row.cardId == 0;
            if (companyRow || row.kind == Store.LEDGER_CONSUME || row.kind == Store.LEDGER_REFUND) {
                rows.add(row);
            }
            if (companyRow && row.kind == Store.LEDGER_RECHARGE) {
                income += row.amount;
            }
            if (row.kind == Store.LEDGER_CONSUME) {
                spend -= row.amount;
            }
        }
        rows.sort((a, b) -> Long.compare(b.tradeTime, a.tradeTime));
        return Req.obj(
                "year", year,
                "month", month,
                "totalAmount", company.balance + assigned,
                "incomeAmount", income,
                "spendAmount", spend,
                "itemList", r.page(CardApi.rowsJson(rows)),
                "totalUnassignAmount", company.balance,
                "totalAssignedAmount", assigned);
    }

    /** Where the company wires money to recharge. */
    static Object bankInfo(Store s, Req r) {
        Store.Bank bank = s.bank;
        return Req.obj("bankName", bank.bankName, "subBankName", bank.subBankName, "accountNo", bank.accountNo,
                "accountName", bank.accountName, "wechatName", bank.wechatName,
                "wechatQrCodeImageUrl", r.url(bank.wechatQrCodeImageUrl));
    }

    /** The truck-team tree under the company's root team; children is never null. */
    static Object teamTree(Store s, Req r) throws ApiException {
        Store.Company company = company(s, r);
        return teamNode(s, s.rootTeam(company.id));
    }

    private static Map<String, Object> teamNode(Store s, Store.Team team) {
        List<Object> children = new ArrayList<>();
        for (Store.Team child : s.childTeams(team.id)) {
            children.add(teamNode(s, child));
        }
        return Req.obj("id", team.id, "name", team.name, "children", children);
    }

    /** The team tree with, in each team, its trucks that have no truck card yet. */
    static Object unenrolledTree(Store s, Req r) throws ApiException {
        Store.Company company = company(s, r);
        boolean nested = r.integer("includeSubChildren", 0) == 1;
        Store.Team root = s.rootTeam(company.id);
        List<Object> children = new ArrayList<>();
        for (Store.Team child : s.childTeams(root.id)) {
            children.add(nested ? truckNode(s, child) : flatTruckNode(s, child));
        }
        Map<String, Object> node = groupNode(root, trucksWithoutCard(s, root.id, false));
        node.put("children", children);
        return node;
    }

    private static Map<String, Object> truckNode(Store s, Store.Team team) {
        List<Object> children = new ArrayList<>();
        for (Store.Team child : s.childTeams(team.id)) {
            children.add(truckNode(s, child));
        }
        Map<String, Object> node = groupNode(team, trucksWithoutCard(s, team.id, false));
        node.put("children", children);
        return node;
    }

    private static Map<String, Object> flatTruckNode(Store s, Store.Team team) {
        Map<String, Object> node = groupNode(team, trucksWithoutCard(s, team.id, true));
        node.put("children", new ArrayList<>());
        return node;
    }

    private static Map<String, Object> groupNode(Store.Team team, List<Object> trucks) {
        return Req.obj("id", team.id, "name", team.name, "truckTeamId", team.id, "truckTeamName", team.name,
                "truckList", trucks);
    }

    private static List<Object> trucksWithoutCard(Store s, long teamId, boolean withSubTeams) {
        List<Object> list = new ArrayList<>();
        for (Store.Truck truck : s.trucks) {
            boolean inTeam = withSubTeams ? s.teamWithin(truck.truckTeamId, teamId) : truck.truckTeamId == teamId;
            if (inTeam && s.cardOfTruck(truck.truckId) == null) {
                Store.Team team = s.team(truck.truckTeamId);
                list.add(Req.obj("truckId", truck.truckId, "plateNumber", truck.plateNumber,
                        "truckColor", truck.truckColor, "truckTeamId", truck.truckTeamId,
                        "truckTeamName", team != null ? team.name : null));
            }
        }
        return list;
    }

    // ---- admin ----

    /** POST /admin/org-status: companyId, orgStatus. */
    static Object adminOrgStatus(Store s, Req r) throws ApiException {
        long companyId = r.needLong("companyId");
        int orgStatus = r.integer("orgStatus", -1);
        if (s.company(companyId) == null || orgStatus < 0 || orgStatus > 6) {
            throw new ApiException(ApiException.BAD_PARAM, "Wrong fleet or status");
        }
        setOrgStatus(s, companyId, orgStatus);
        return null;
    }

    /** POST /admin/recharge: companyId, amount (fen). */
    static Object adminRecharge(Store s, Req r) throws ApiException {
        long fen = r.needLong("amount");
        if (fen <= 0) {
            throw new ApiException(ApiException.BAD_PARAM, "The recharge amount must be above 0");
        }
        if (s.company(r.needLong("companyId")) == null) {
            throw new ApiException(ApiException.NOT_FOUND, "No such fleet");
        }
        recharge(s, r.needLong("companyId"), fen, r.now);
        return null;
    }

    static void setOrgStatus(Store s, long companyId, int orgStatus) {
        Store.Company company = s.company(companyId);
        if (company == null || orgStatus < 0 || orgStatus > 6) {
            throw new IllegalArgumentException("no company " + companyId + " or bad status " + orgStatus);
        }
        company.orgStatus = orgStatus;
        if (orgStatus >= 3 && orgStatus <= 5) {
            company.authenticated = true;
        }
        if (orgStatus == 5) {
            company.funded = true;
        }
    }

    /** A confirmed recharge: the company balance grows and a waiting company starts operating. */
    static void recharge(Store s, long companyId, long fen, long now) {
        Store.Company company = s.company(companyId);
        if (company == null) {
            throw new IllegalArgumentException("no company " + companyId);
        }
        company.balance += fen;
        company.funded = true;
        if (company.orgStatus == 3 || company.orgStatus == 4) {
            company.orgStatus = 5;
        }
        s.addCompanyRow(company, Store.LEDGER_RECHARGE, fen, "CZ" + s.newId(), "Recharge no.", null, now);
    }

    // ---- shared ----

    /** The company named by companyId (default: the user's), which the signed-in user must manage. */
    static Store.Company company(Store s, Req r) throws ApiException {
        Store.User user = r.user();
        long companyId = r.lng("companyId", user.companyId);
        if (user.companyId == 0 || companyId != user.companyId) {
            throw new ApiException(ApiException.NO_PERMISSION, "No permission for this fleet");
        }
        Store.Company company = s.company(companyId);
        if (company == null) {
            throw new ApiException(ApiException.NOT_FOUND, "No such fleet");
        }
        return company;
    }
}
